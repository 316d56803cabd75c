/*
 * Unmutes the music stream: adjustStreamVolume with ADJUST_UNMUTE on Android M and later,
 * setStreamMute(false) before. Unlike MuteListener it shows no toast, and flags 0 keep the volume
 * panel hidden.
 */
package app.player.controls;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

public class UnmuteListener implements View.OnClickListener {
    public final PlayerHost host;

    public UnmuteListener(PlayerHost host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        AudioManager audioManager;
        audioManager = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }
}
