/*
 * Mutes the music stream through the system AudioManager and shows a short "Mute" toast. On
 * Android M and later it uses adjustStreamVolume with ADJUST_MUTE; older versions use
 * setStreamMute(true). UnmuteListener undoes it.
 */
package app.player.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public class MuteListener implements View.OnClickListener {
    public final PlayerHost host;

    public MuteListener(PlayerHost host) {
        this.host = host;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        AudioManager audioManager;
        audioManager = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A flags value of 0 means no volume panel or sound accompanies the change.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            Toast.makeText(host.context, "Mute", Toast.LENGTH_SHORT).show();
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            Toast.makeText(host.context, "Mute", Toast.LENGTH_SHORT).show();
        }
    }

}
