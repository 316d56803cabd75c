// Stand-in for the in-app update manager library: keeps its settings and an app update manager
// that never finds an update.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

import d.c.b.c.a.a.e_2;

public class InAppUpdateManager {

    /** The shared instance. */
    public static InAppUpdateManager a;

    /** The app update manager (a d.c.b.c.a.a.e_2). */
    public Object c;
    /** Snackbar text. */
    public String e;
    /** Snackbar button text. */
    public String f;
    /** Update mode. */
    public int g;
    public boolean h;
    /** Receiver of update callbacks. */
    public c_2 i;

    public InAppUpdateManager(Activity activity, int requestCode) {
        this.c = new e_2();
    }

    /** Refreshes the snackbar texts; no snackbar is ever shown, so nothing changes. */
    public void k() {}

    /** Handler of update callbacks. */
    public interface c_2 {}
}
