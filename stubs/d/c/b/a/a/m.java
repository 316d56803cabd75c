// Stand-in for Google Mobile Ads' load error: an error code and a message.
package d.c.b.a.a;

public class m {

    public final int a;
    public final String b;

    public m(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
