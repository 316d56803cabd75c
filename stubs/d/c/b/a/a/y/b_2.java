// Stand-in for Google Mobile Ads' initialisation status: adapter name to adapter status.
package d.c.b.a.a.y;

import java.util.Map;

public class b_2 {

    private final Map<String, a_2> statuses;

    public b_2(Map<String, a_2> statuses) {
        this.statuses = statuses;
    }

    public Map<String, a_2> a() {
        return statuses;
    }
}
