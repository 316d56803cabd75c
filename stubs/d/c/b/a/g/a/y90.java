// Stand-in for Google Mobile Ads' wrapper around a native-ad-loaded listener.
package d.c.b.a.g.a;

public class y90 {

    public y90(d.c.b.a.a.c0.b_2.c_2 listener) {}
}
