// Stand-in for Google Mobile Ads' query info (signals for server-side bidding): the query string
// is made up from the ad format and a per-process request counter.
package d.c.b.a.a.e0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import d.c.b.a.a.f_2;

public class b_2 {

    private static final AtomicInteger requests = new AtomicInteger();

    /** Holder of the query string. */
    public static class Query {
        public final String a;

        Query(String query) {
            this.a = query;
        }
    }

    public final Query a;

    private b_2(String query) {
        this.a = new Query(query);
    }

    /** Generates query info; the result is handed to callback.b on the main looper. */
    public static void a(Context context, d.c.b.a.a.b_2 format, f_2 request, final c_2 callback) {
        final b_2 info = new b_2(format.name() + "-query-" + requests.incrementAndGet());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(info);
            }
        });
    }
}
