// Stand-in for Google Mobile Ads' native ad; only its loaded-listener type is used.
package d.c.b.a.a.c0;

public abstract class b_2 {

    /** Listener for loaded native ads; the stand-ins never deliver one. */
    public interface c_2 {}
}
