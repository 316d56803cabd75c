// Stand-in for Google Mobile Ads' initialisation entry point: reports at once one ready stand-in
// adapter.
package b.p;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import d.c.b.a.a.y.b_2;
import d.c.b.a.a.y.c_2;

public final class a_2 {

    private a_2() {}

    /** Initialises the ads SDK; the listener gets the status map right away. */
    public static void m(Context context, c_2 listener) {
        if (listener == null) {
            return;
        }
        Map<String, d.c.b.a.a.y.a_2> statuses = new HashMap<>();
        statuses.put("StandInAdapter", new d.c.b.a.a.y.a_2("Ready (stand-in, serves no ads)", 0));
        listener.a(new b_2(statuses));
    }
}
