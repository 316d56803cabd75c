/*
 * Moves the host player back 10000 ms (10 s) from its current position per click; no floor at zero
 * is applied here.
 */
package app.player.controls;

import android.view.View;

public class RewindSeekListener implements View.OnClickListener{

    public final PlayerHost host;

    public RewindSeekListener(PlayerHost host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {

        host.player.seekTo(host.player.getCurrentPosition() - 10000);

    }
}
