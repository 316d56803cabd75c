// Stand-in for Google Play services' precondition helper: null checks.
package d.c.b.a.d.n;

public final class m {

    private m() {}

    /** Returns the object, or throws NullPointerException with the message when it is null. */
    public static <T> T f(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
