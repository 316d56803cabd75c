/*
 * Receives the outcome of a load for HomeActivity. On success, b keeps the loaded object in
 * interstitialAd, closes the progress dialog, and calls d with the activity and b with its
 * adListener. On failure, a clears the field and closes the dialog.
 */
package app.listeners;

import android.content.Intent;

import d.c.b.a.a.a0.a_2;
import d.c.b.a.a.a0.b_2;
import d.c.b.a.a.m;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.HomeActivity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity;

public class HomeAdCallback extends b_2 {

    public final HomeActivity activity;

    public HomeAdCallback(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void b(Object ad) {
        a_2 interstitial = (a_2) ad;
        activity.interstitialAd = interstitial;
        activity.progressDialog.dismiss();
        if (activity.interstitialAd != null) {
            activity.interstitialAd.d(activity);
        }
        activity.interstitialAd.b(activity.adListener);
    }

    @Override
    public void a(m error) {
        activity.interstitialAd = null;
        activity.progressDialog.dismiss();
        // The application context only supplies the package for this explicit intent, while the
        // launch itself goes through the activity's startActivity before HomeActivity finishes.
        activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
        activity.finish();
    }

}
