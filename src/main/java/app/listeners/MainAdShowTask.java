/*
 * Runnable that dismisses the supplied dialog, then calls UnityAds.show on the owner's outer
 * MainActivity. The call passes default show options, the activity's adUnitId and its
 * unityShowListener.
 */
package app.listeners;

import android.app.Dialog;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity.NavigationListener;

public class MainAdShowTask implements Runnable {

    public final NavigationListener owner;
    public final Dialog dialog;

    public MainAdShowTask(NavigationListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The dialog is closed before show runs, so it is gone whether the ad appears or the show
        // call fails.
        dialog.dismiss();
        MainActivity activity = owner.outer;
        UnityAds.show(activity, activity.adUnitId, new UnityAdsShowOptions(), activity.unityShowListener);
    }
}
