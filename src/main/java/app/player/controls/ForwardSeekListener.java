/*
 * Advances the host player from its current position on each click; this class does not cap the
 * target at the video's duration.
 */
package app.player.controls;

import android.view.View;

/**
 * Jumps forward 10000 ms (10 s).
 */
public class ForwardSeekListener implements View.OnClickListener{
    public final PlayerHost host;

    public ForwardSeekListener(PlayerHost host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        host.player.seekTo(host.player.getCurrentPosition() + 10000);

    }
}
