// Stand-in for Google Mobile Ads' interstitial load callback: b gets the loaded ad, a the error.
package d.c.b.a.a.a0;

import d.c.b.a.a.m;

public abstract class b_2 {

    public b_2() {}

    /** Called with the loaded ad. */
    public void b(Object ad) {}

    /** Called when loading failed. */
    public void a(m error) {}
}
