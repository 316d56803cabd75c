// Stand-in for Google Mobile Ads' empty ad loader stub, used when building the loader fails.
package d.c.b.a.g.a;

public class cv {

    public cv() {}
}
