package app.player;

import android.media.MediaPlayer;

/**
 * The player's MediaPlayer, kept past the player screen so the video list can resume it.
 */
public class BackgroundPlayer {

    /**
     * Each new player screen releases the one held here and replaces it.
     */
    public static MediaPlayer mediaPlayer;
}
