// Stand-in for Google Mobile Ads' internal logger: writes to the Android log.
package d.c.b.a.a.z.b;

import android.util.Log;

public final class h1 {

    private static final String TAG = "Ads";

    private h1() {}

    /** Logs a warning. */
    public static void k(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    /** Logs an error. */
    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
