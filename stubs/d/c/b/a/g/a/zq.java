// Stand-in for Google Mobile Ads' request converter, which turns a request into what the loader
// delegate receives; here that is the request itself.
package d.c.b.a.g.a;

import android.content.Context;

public final class zq {

    public static final zq a = new zq();

    private zq() {}

    public nu a(Context context, nu request) {
        return request;
    }
}
