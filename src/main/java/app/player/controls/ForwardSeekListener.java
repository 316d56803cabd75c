package app.player.controls;

import android.view.View;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.VideoPlayerActivity;

/**
 * Jumps forward 10000 ms (10 s); host.player must be a VideoPlayerActivity.
 */
public class ForwardSeekListener implements View.OnClickListener{
    public final PlayerHost host;

    public ForwardSeekListener(PlayerHost currentActivity) {
        this.host = currentActivity;
    }


    @Override
    public void onClick(View v) {
        ((VideoPlayerActivity) host.player).seekTo(((VideoPlayerActivity) host.player).getCurrentPosition() + 10000);

    }
}
