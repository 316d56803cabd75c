package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.flags.AppFlags;
import app.media.model.Video;
import app.player.BackgroundPlayer;
import app.player.controls.PlayerHost;
import app.videos.list.VideosListFragment;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import host.HostStandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by setUp in order, so index i in the bundle is the file clip i.
     */
    private final ArrayList<Video> videos = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Cleared so that player() reads the player set during this test, not one left over from
        // an earlier test.
        BackgroundPlayer.mediaPlayer = null;
        for (int i = 0; i < 3; i++) {
            File file = tmp.newFile("clip" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Any bytes will do, because ShadowMediaPlayer takes the duration from
                // addMediaInfo and not from the file.
                out.write(new byte[16]);
            }
            // MediaInfo(60000, 0) is a 60000 ms duration with no preparation delay; 60000 is the
            // upper bound the forward test expects.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            Video video = new Video();
            video.title = "clip" + i;
            video.path = file.getAbsolutePath();
            videos.add(video);
        }
    }

    @After
    public void tearDown() {
        AppFlags.resumePlayer = true;
    }

    /**
     * setup() runs create, start and resume, and visible() attaches the window so views have a
     * size. The idle() then runs work the activity posted while starting.
     */
    private ActivityController<VideoPlayerActivity> start(int index) {
        Bundle info = new Bundle();
        info.putInt("video_index", index);
        info.putSerializable("video_list", videos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("video_info", info);
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().visible();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock in 10 ms steps, so ms is rounded up to a multiple of 10; for example,
     * 95 runs ten steps, 100 ms in all.
     */
    private static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * The pending seek is read before idling, since the shadow clears it once the looper completes
     * the seek.
     */
    private static int seekAfterClick(VideoPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        int target = player().getPendingSeek();
        idle();
        return target;
    }

    private static ShadowMediaPlayer player() {
        return shadowOf(BackgroundPlayer.mediaPlayer);
    }

    private static void assertPlaying(VideoPlayerActivity activity, Video video) {
        assertEquals(DataSource.toDataSource(video.path), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(video.title, ((TextView) activity.findViewById(R.id.tv_video_title)).getText().toString());
    }

    /**
     * Starting at index 1, a second "next" at the last clip and a third "prev" at the first are
     * expected to leave the same clip playing.
     */
    @Test
    public void playsChosenVideoAndStepsAlongTheListUpToItsEnds() {
        VideoPlayerActivity activity = start(1).get();
        assertPlaying(activity, videos.get(1));

        activity.findViewById(R.id.btn_next).performClick();
        assertPlaying(activity, videos.get(2));
        activity.findViewById(R.id.btn_next).performClick();
        assertPlaying(activity, videos.get(2));

        activity.findViewById(R.id.btn_prev).performClick();
        activity.findViewById(R.id.btn_prev).performClick();
        assertPlaying(activity, videos.get(0));
        activity.findViewById(R.id.btn_prev).performClick();
        assertPlaying(activity, videos.get(0));
    }

    @Test
    public void forwardAndRewindMoveTenSecondsWithinTheVideo() {
        VideoPlayerActivity activity = start(0).get();
        // The seek is set directly and then completed by idle(), so the buttons start from 15000
        // ms.
        BackgroundPlayer.mediaPlayer.seekTo(15000);
        idle();

        // Trace: 15000 + 10000 = 25000, then 15000 and 5000. The next rewind expects 0 rather than
        // -5000, and forward from 55000 expects the 60000 duration rather than 65000.
        assertEquals(25000, seekAfterClick(activity, R.id.btn_forward));
        assertEquals(15000, seekAfterClick(activity, R.id.btn_rewind));
        assertEquals(5000, seekAfterClick(activity, R.id.btn_rewind));
        assertEquals(0, seekAfterClick(activity, R.id.btn_rewind));

        BackgroundPlayer.mediaPlayer.seekTo(55000);
        idle();
        assertEquals(60000, seekAfterClick(activity, R.id.btn_forward));
    }

    @Test
    public void muteAndUnmuteSwitchTheMusicStream() {
        VideoPlayerActivity activity = start(0).get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        activity.findViewById(R.id.btn_mute).performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // The shadow keeps the latest toast, so this checks the text shown by the mute click.
        assertEquals("Mute", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_unmute).performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void screenshotWritesPngOfThePlayerWindow() {
        VideoPlayerActivity activity = start(0).get();
        View root = activity.getWindow().getDecorView().getRootView();

        activity.findViewById(R.id.btn_screenshot).performClick();

        // The screenshot is expected under the external storage root in a folder named after
        // app_name, as exactly one PNG the size of the decor view.
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png"));
        assertEquals(1, files.length);
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        assertNotNull(png);
        assertEquals(root.getWidth(), png.getWidth());
        assertEquals(root.getHeight(), png.getHeight());
        assertEquals("saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlsHideAfterTimeoutAndATapDuringTheFadeKeepsThem() {
        // Paused before start so the fade's frames follow the looper clock that idleFor advances,
        // which lets the test sample alpha part-way.
        ShadowChoreographer.setPaused(true);
        VideoPlayerActivity activity = start(0).get();
        PlayerHost controls = activity.findViewById(R.id.player_controls);
        View root = activity.findViewById(R.id.player_root);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // The timeout plus a whole fade plus a 50 ms margin must end in GONE.
        idleFor(VideoPlayerActivity.CONTROLS_TIMEOUT + PlayerHost.FADE_DURATION + 50);
        assertEquals(View.GONE, controls.getVisibility());

        // The tap shows the controls again; 100 ms short of the timeout they must still be fully
        // opaque.
        root.performClick();
        idleFor(VideoPlayerActivity.CONTROLS_TIMEOUT - 100);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(1f, controls.getAlpha(), 0f);

        // The remaining 100 ms reaches the timeout, and half the fade more gives an alpha strictly
        // between 0 and 1. The tap during the fade is then expected to cancel the animation.
        idleFor(100 + PlayerHost.FADE_DURATION / 2);
        assertTrue(controls.getAlpha() > 0f && controls.getAlpha() < 1f);
        root.performClick();
        idleFor(PlayerHost.FADE_DURATION * 2);
        assertTrue(controls.animationCancelled);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void videoListResumesThePausedPlayerOnlyWhileFlagIsSet() throws InterruptedException {
        HostStandIns.register();
        HostStandIns.addVideo(new File(videos.get(0).path), 60000, "640x360");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 times with 50 ms real sleeps, about 5 s, because the list fragment
        // appears only after work that idling alone may not finish.
        for (int i = 0; i < 100 && !(listFragment(main.get()) instanceof VideosListFragment); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(listFragment(main.get()) instanceof VideosListFragment);
        main.pause().stop();
        // Leaves BackgroundPlayer.mediaPlayer set by the player activity, stopped in the
        // background, for MainActivity's resume to act on.
        start(0).pause().stop();

        AppFlags.resumePlayer = false;
        main.restart().resume();
        idle();
        assertFalse(BackgroundPlayer.mediaPlayer.isPlaying());

        AppFlags.resumePlayer = true;
        main.pause().stop().restart().resume();
        idle();
        assertTrue(BackgroundPlayer.mediaPlayer.isPlaying());
    }

    /**
     * Reads the platform FragmentManager, not a support one, from the flyt_show_frag container.
     */
    private static Fragment listFragment(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }
}
