/*
 * On a click, opens HomeActivity from Exit_Activity and finishes the exit screen, so going back
 * from home does not return to it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.Exit_Activity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.HomeActivity;

public class ExitHomeClickListener implements View.OnClickListener {

    public final Exit_Activity activity;

    public ExitHomeClickListener(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
