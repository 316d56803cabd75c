/*
 * Receives the two outcomes of the load that ExitAdClickListener starts for Exit_Activity. On
 * success, b stores the loaded object in the activity, closes the progress dialog, and calls d and
 * b on that object.
 */
package app.listeners;

import android.content.Intent;

import d.c.b.a.a.a0.a_2;
import d.c.b.a.a.a0.b_2;
import d.c.b.a.a.m;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.Exit_Activity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.ThankyouActivity;

public class ExitAdCallback extends b_2 {

    public final Exit_Activity activity;

    public ExitAdCallback(Exit_Activity activity) {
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
        activity.startActivity(new Intent(activity, ThankyouActivity.class));
        activity.finish();
    }

}
