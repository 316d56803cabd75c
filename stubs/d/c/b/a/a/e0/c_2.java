// Stand-in for Google Mobile Ads' query info callback: a gets an error message, b the query info.
package d.c.b.a.a.e0;

public abstract class c_2 {

    /** Generating the query info failed. */
    public void a(String error) {}

    /** Query info was generated. */
    public void b(b_2 info) {}
}
