// Stand-in for Google Mobile Ads' banner view: an empty layout that keeps its settings and never
// shows an ad.
package d.c.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class i extends FrameLayout {

    private String adUnitId;
    private g_2 adSize;

    public i(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad: nothing is loaded or shown. */
    public void a(f_2 request) {}
}
