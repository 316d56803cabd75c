// Stand-in for Google Mobile Ads' loader delegate over a stub: load requests are dropped.
package d.c.b.a.g.a;

public class bv implements AdLoaderDelegate {

    public bv(cv stub) {}

    @Override
    public void k1(nu request) {}
}
