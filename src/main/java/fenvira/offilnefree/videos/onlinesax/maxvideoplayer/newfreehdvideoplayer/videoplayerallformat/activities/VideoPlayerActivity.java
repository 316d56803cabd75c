/*
 * Plays one video from a serialized list on a SurfaceView, with a control panel that hides three
 * seconds after the last tap. All playback goes through the static BackgroundPlayer.mediaPlayer:
 * onCreate replaces it, play resets and restarts it, and onPause only pauses it. That leaves it
 * alive after the screen closes. After each play or seek, message 2 is sent to the panel's handler
 * so its position text updates.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.media.model.Video;
import app.player.BackgroundPlayer;
import app.player.controls.PlayerHost;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.IOException;
import java.util.List;

/**
 * Plays video_list[video_index] from the "video_info" bundle full screen; previous and next move
 * along that list. The MediaPlayer outlives the screen as BackgroundPlayer.mediaPlayer, paused.
 */
public class VideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static final long CONTROLS_TIMEOUT = 3000;

    /**
     * The list and index are set in onCreate before play runs; next and previous step through this
     * list.
     */
    public List<Video> videos;
    public int index;
    public PlayerHost controls;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 3 s delay by showControls and removed in onPause, so the panel never hides
     * after the screen is paused.
     */
    public final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controls.hide();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // The intent must carry the "video_info" bundle with "video_list" and "video_index";
        // without them this line and play fail.
        Bundle info = getIntent().getBundleExtra("video_info");
        videos = (List<Video>) info.getSerializable("video_list");
        controls = findViewById(R.id.player_controls);
        // The panel calls back through this reference for previous, next and the current position,
        // so it must be set before the first play sends message 2.
        controls.player = this;
        controls.target = new PlayerHost.Controls(controls).new PlaybackTarget();
        findViewById(R.id.player_root).setOnClickListener(v -> showControls());
        ((SurfaceView) findViewById(R.id.player_surface)).getHolder().addCallback(this);

        // Any player left from an earlier screen is released before a new one replaces it, so at
        // most one player lives in the static field.
        if (BackgroundPlayer.mediaPlayer != null) {
            BackgroundPlayer.mediaPlayer.release();
        }
        BackgroundPlayer.mediaPlayer = new MediaPlayer();
        play(info.getInt("video_index"));
        showControls();
    }

    /**
     * reset comes before setDataSource because a MediaPlayer only takes a new source from the idle
     * state. prepare is synchronous. An I/O or runtime failure is printed, leaving the title
     * updated but nothing playing.
     */
    public void play(int position) {
        index = position;
        Video video = videos.get(position);
        ((TextView) findViewById(R.id.tv_video_title)).setText(video.title);
        MediaPlayer player = BackgroundPlayer.mediaPlayer;
        try {
            player.reset();
            player.setDataSource(video.path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        controls.handler.sendEmptyMessage(2);
    }

    public void next() {
        // At the last index nothing happens. With a 3-item list, next from index 2 is ignored.
        if (index < videos.size() - 1) {
            play(index + 1);
        }
    }

    public void previous() {
        // At index 0 previous is ignored.
        if (index > 0) {
            play(index - 1);
        }
    }

    /**
     * Seeks within the video: a target before the start goes to 0, one past the end to the end.
     */
    public void seekTo(int millis) {
        MediaPlayer player = BackgroundPlayer.mediaPlayer;
        // The target is clamped to the range 0 to the duration. With a 60000 ms video, -5000 seeks
        // to 0 and 70000 seeks to 60000.
        player.seekTo(Math.max(0, Math.min(millis, player.getDuration())));
        controls.handler.sendEmptyMessage(2);
    }

    public int getCurrentPosition() {
        return BackgroundPlayer.mediaPlayer.getCurrentPosition();
    }

    public void showControls() {
        controls.show();
        // Removing any pending hide before posting a new one restarts the 3 s countdown from the
        // latest tap.
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, CONTROLS_TIMEOUT);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(hideControls);
        // The player is paused but not released, so it stays in BackgroundPlayer.mediaPlayer and
        // can be resumed later.
        if (BackgroundPlayer.mediaPlayer.isPlaying()) {
            BackgroundPlayer.mediaPlayer.pause();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video frames are drawn only while a surface exists. This attaches it, and
        // surfaceDestroyed detaches it.
        BackgroundPlayer.mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        BackgroundPlayer.mediaPlayer.setDisplay(null);
    }
}
