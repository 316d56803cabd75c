// Stand-in for Google Mobile Ads' interstitial ad: loading always succeeds with an empty ad, and
// showing it only reports "shown" then "dismissed" to the full-screen callback.
package d.c.b.a.a.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.c.b.a.a.f_2;
import d.c.b.a.a.l;

public class a_2 {

    private l callback;

    private a_2() {}

    /** Loads an interstitial: a new ad is handed to callback.b on the main looper. */
    public static void a(Context context, String adUnitId, f_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(new a_2());
            }
        });
    }

    /** Sets the full-screen content callback. */
    public void b(l callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad. The callback is read when the posted reports run, since callers set it after
     * calling this.
     */
    public void d(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.d();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a();
                }
            }
        });
    }
}
