// Stand-in for Google Mobile Ads' ad listener: c is called when an ad fails to load.
package d.c.b.a.a;

public abstract class c_2 {

    /** An ad failed to load. */
    public void c(m error) {}
}
