// Stand-in for Google Mobile Ads' ad request and its builder; it carries no settings.
package d.c.b.a.a;

public class f_2 {

    public f_2(a_2 builder) {}

    /** Request builder. */
    public static class a_2 {
        public a_2() {}
    }
}
