// Stand-in for Google Mobile Ads' ad size: holds only the requested width in dp.
package d.c.b.a.a;

import android.content.Context;

public class g_2 {

    private final int widthDp;

    private g_2(int widthDp) {
        this.widthDp = widthDp;
    }

    /** Adaptive banner size for the given width in dp. */
    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp);
    }
}
