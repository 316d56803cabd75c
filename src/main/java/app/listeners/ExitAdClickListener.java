/*
 * On a click, shows a progress dialog on Exit_Activity and starts a load with a request built from
 * a default builder, handing the result to ExitAdCallback.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.view.View;

import d.c.b.a.a.a0.a_2;
import d.c.b.a.a.f_2;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.Exit_Activity;

public class ExitAdClickListener implements View.OnClickListener {

    public final Exit_Activity activity;

    public ExitAdClickListener(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is stored on the activity before the load starts, because both ExitAdCallback
        // outcomes dismiss it.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Ads Loading..please wait..");
        activity.progressDialog.show();

        f_2.a_2 builder = new f_2.a_2();
        f_2 request = new f_2(builder);

        a_2.a(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", request,
                new ExitAdCallback(activity));
    }

}
