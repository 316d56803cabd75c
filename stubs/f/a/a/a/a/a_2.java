// Stand-in for the in-app update manager's listener for update info: it only logs whether an
// update is available.
package f.a.a.a.a;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;

public class a_2 implements OnSuccessListener<AppUpdateInfo> {

    public a_2(InAppUpdateManager manager, boolean flag) {}

    @Override
    public void onSuccess(AppUpdateInfo info) {
        Log.d("InAppUpdateManager", info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ? "Update available" : "No update available");
    }
}
