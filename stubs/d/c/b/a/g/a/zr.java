// Stand-in for Google Mobile Ads' client factory; it has no behaviour.
package d.c.b.a.g.a;

public final class zr {

    zr() {}
}
