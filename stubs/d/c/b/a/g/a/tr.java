// Stand-in for the task that creates Google Mobile Ads' native ad loader builder.
package d.c.b.a.g.a;

import android.content.Context;

public class tr {

    public tr(zr clientFactory, Context context, String adUnitId, v60 adapterFactory) {}

    /** Creates the loader builder. */
    public ss d(Context context, boolean flag) {
        return new ss();
    }
}
