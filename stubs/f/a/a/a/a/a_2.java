// Stand-in for the in-app update manager's listener for update info: there is never an update,
// so it only logs the result.
package f.a.a.a.a;

import android.util.Log;

import d.c.b.c.a.h.OnSuccessListener;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

public class a_2 implements OnSuccessListener<d.c.b.c.a.a.a_2> {

    public a_2(InAppUpdateManager manager, boolean flag) {}

    @Override
    public void onSuccess(d.c.b.c.a.a.a_2 info) {
        Log.d("InAppUpdateManager", info.isUpdateAvailable() ? "Update available" : "No update available");
    }
}
