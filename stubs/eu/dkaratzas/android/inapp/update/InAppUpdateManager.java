// Stand-in for the in-app update manager library: keeps its settings and Play's app update
// manager.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public class InAppUpdateManager {

    /** The shared instance. */
    public static InAppUpdateManager a;

    /** Play's app update manager. */
    public AppUpdateManager c;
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
        this.c = AppUpdateManagerFactory.create(activity);
    }

    /** Refreshes the snackbar texts; no snackbar is ever shown, so nothing changes. */
    public void k() {}

    /** Handler of update callbacks. */
    public interface c_2 {}
}
