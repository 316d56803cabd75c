// Stand-in for Play Core's app update manager: always reports that no update is available.
package d.c.b.c.a.a;

import d.c.b.c.a.h.o;

public class e_2 {

    public e_2() {}

    /** Returns a completed task holding the app update info. */
    public o<a_2> a() {
        return new o<>(new a_2(false));
    }
}
