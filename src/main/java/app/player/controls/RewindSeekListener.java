package app.player.controls;

import android.view.View;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.VideoPlayerActivity;

/**
 * Jumps back 10000 ms (10 s); near the start the target is negative, so seekTo decides the
 * outcome.
 */
public class RewindSeekListener implements View.OnClickListener{

    public final PlayerHost host;

    public RewindSeekListener(PlayerHost currentActivity) {
        this.host = currentActivity;
    }


    @Override
    public void onClick(View v) {

        ((VideoPlayerActivity) host.player).seekTo(((VideoPlayerActivity) host.player).getCurrentPosition() - 10000);

    }
}
