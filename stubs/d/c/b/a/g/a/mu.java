// Stand-in for Google Mobile Ads' ad request builder data: the list of test device ids.
package d.c.b.a.g.a;

import java.util.ArrayList;
import java.util.List;

public class mu {

    public final List<String> d = new ArrayList<>();

    public mu() {}
}
