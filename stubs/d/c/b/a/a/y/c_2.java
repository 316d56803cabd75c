// Stand-in for Google Mobile Ads' initialisation-complete listener.
package d.c.b.a.a.y;

public interface c_2 {

    void a(b_2 status);
}
