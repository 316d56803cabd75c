// Stand-in for Google Mobile Ads' mediation adapter factory; it has no behaviour.
package d.c.b.a.g.a;

public class v60 {

    public v60() {}
}
