// Stand-in for Google Mobile Ads' client singleton: its field c is the client factory.
package d.c.b.a.g.a;

public final class bs {

    public static final bs a = new bs();

    public final zr c = new zr();

    private bs() {}
}
