// Stand-in for Google Mobile Ads' full-screen content callback: a() dismissed, d() shown.
package d.c.b.a.a;

public abstract class l {

    /** The full-screen ad was dismissed. */
    public void a() {}

    /** The full-screen ad was shown. */
    public void d() {}
}
