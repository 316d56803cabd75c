// Stand-in for Google Mobile Ads' ad loader: holds the request converter, the context and the
// delegate that requests are sent to.
package d.c.b.a.a;

import android.content.Context;

import d.c.b.a.g.a.AdLoaderDelegate;
import d.c.b.a.g.a.zq;

public class e_2 {

    public final zq a;
    public final Context b;
    public final AdLoaderDelegate c;

    public e_2(Context context, AdLoaderDelegate delegate, zq converter) {
        this.b = context;
        this.c = delegate;
        this.a = converter;
    }
}
