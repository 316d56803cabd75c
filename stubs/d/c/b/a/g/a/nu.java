// Stand-in for Google Mobile Ads' built ad request; it keeps nothing from its builder.
package d.c.b.a.g.a;

public class nu {

    public nu(mu builder) {}
}
