/*
 * Runs end-to-end checks of the main screen under Robolectric, over four seeded media files: video
 * list, folder list, selection mode, details and delete dialogs, playback intents and bottom
 * navigation. Before each test the static video and folder lists are cleared, and the files are
 * written and registered as media. Tests then build the activity and poll with until, which steps
 * the main looper, forces a 480 by 800 layout and sleeps between tries. Rows are found by position
 * in the visible RecyclerView and driven with synthetic touches: a held press selects, a quick one
 * taps.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.Video;
import app.util.FormatUtils;
import app.videos.list.FolderListFragment;
import app.videos.list.VideosListFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import host.HostStandIns;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final File root = Environment.getExternalStorageDirectory();
    private final File movies = new File(root, "Movies");
    private final File camera = new File(root, "Camera");
    /**
     * Set by start; every helper below reads it, so start must run first.
     */
    private MainActivity activity;

    @Before
    public void seed() throws Exception {
        HostStandIns.register();
        // videos and folders are static on MainActivity and would otherwise carry rows over from
        // an earlier test.
        MainActivity.videos.clear();
        MainActivity.folders.clear();
        // Four files: a (4 KiB) and b (3 KiB) in Movies, c (2 KiB) in Movies/Trip, d (1 KiB) in
        // Camera. Their durations are 65 s, 1 h 2 min 5 s, 5 s and 0.
        video(movies, "a", 4, 65_000, "1280x720");
        video(movies, "b", 3, 3_725_000, "640x360");
        video(new File(movies, "Trip"), "c", 2, 5_000, "320x240");
        video(camera, "d", 1, 0, "1920x1080");
    }

    /**
     * Writes kib KiB of zeros and sets the modification time to kib × 10^9 ms, so a is newest and
     * d oldest. Then registers the file with its duration and resolution.
     */
    private static void video(File dir, String title, int kib, long ms, String resolution) throws Exception {
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        Files.write(file.toPath(), new byte[kib * 1024]);
        file.setLastModified(kib * 1_000_000_000L);
        HostStandIns.addVideo(file, ms, resolution);
    }

    @Test
    public void allVideosListsEveryVideoWithThumbnail() throws Exception {
        start();
        assertEquals("All videos", activity.getSupportActionBar().getTitle());
        // Rows come in the order a, b, c, d, and durations are shown as m:ss or h:mm:ss.
        texts(row(0), R.id.tv_title, "a", R.id.tv_duration, "1:05", R.id.tv_resolution, "1280x720");
        texts(row(1), R.id.tv_title, "b", R.id.tv_duration, "1:02:05", R.id.tv_resolution, "640x360");
        texts(row(2), R.id.tv_title, "c", R.id.tv_duration, "0:05", R.id.tv_resolution, "320x240");
        texts(row(3), R.id.tv_title, "d", R.id.tv_duration, "0:00", R.id.tv_resolution, "1920x1080");
        for (int i = 0; i < 4; i++) {
            ImageView thumb = row(i).findViewById(R.id.iv_video_thumb);
            // Each row is polled until its image is set; the Glide target tag shows the image was
            // set through Glide.
            until(() -> thumb.getDrawable() != null);
            assertNotNull(thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        }
    }

    @Test
    public void foldersAreGroupedSortedAndOpenTheirOwnVideos() throws Exception {
        start();
        navigate(R.id.nav_folders);
        assertEquals("Folders", activity.getSupportActionBar().getTitle());
        // Folders are grouped by parent directory name and listed as Camera, Movies, Trip. Trip is
        // a separate folder, so Movies counts only a and b.
        texts(row(0), R.id.tv_folder_name, "Camera", R.id.tv_total_videos, "1  Videos");
        texts(row(1), R.id.tv_folder_name, "Movies", R.id.tv_total_videos, "2  Videos");
        texts(row(2), R.id.tv_folder_name, "Trip", R.id.tv_total_videos, "1  Videos");
        // Tapping Movies opens a videos list with just its two files and puts the folder name in
        // the bar.
        touch(1, 0);
        until(() -> shown() instanceof VideosListFragment && list().getChildCount() == 2);
        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        texts(row(0), R.id.tv_title, "a");
        texts(row(1), R.id.tv_title, "b");
    }

    @Test
    public void longPressStartsSelectionAndTapsToggleItInBothLists() throws Exception {
        start();
        VideosListFragment videos = (VideosListFragment) shown();
        checkSelection(() -> videos.actionMode);
        navigate(R.id.nav_folders);
        FolderListFragment folders = (FolderListFragment) shown();
        checkSelection(() -> folders.actionMode);
    }

    /**
     * Used for both lists. A 1000 ms hold on row 0 starts the action mode, and each tap adds or
     * removes a row. Clearing the last selection ends the mode and leaves the field null.
     */
    private void checkSelection(Supplier<ActionMode> mode) throws Exception {
        touch(0, 1000);
        assertEquals("1 selected", mode.get().getTitle());
        touch(1, 0);
        assertEquals("2 selected", mode.get().getTitle());
        touch(0, 0);
        assertEquals("1 selected", mode.get().getTitle());
        touch(1, 0);
        assertNull(mode.get());
    }

    @Test
    public void videoActionsPlayAndDescribeOneOrSeveral() throws Exception {
        start();
        VideosListFragment f = (VideosListFragment) shown();
        touch(1, 1000);
        // The details for one video show its fields. The date matches b's modification time of 3
        // 000 000 000 ms, and 3072 bytes shows as 3.0 KiB.
        View details = action(f.actionMode, R.id.menu_details);
        texts(details, R.id.video_title, "b", R.id.video_name, "b.mp4",
                R.id.video_path, new File(movies, "b.mp4").getPath(),
                R.id.video_date_added, FormatUtils.formatDate(3_000_000_000L), R.id.video_mime, "video/mp4",
                R.id.video_resolution, "640x360", R.id.video_duration, "1:02:05", R.id.video_size, "3.0 KiB");
        // OK closes the dialog and also ends selection mode.
        details.findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(f.actionMode);

        // After play the selection stays active, so tapping d adds it. With two selected, play is
        // hidden and details sum 3 + 1 = 4.0 KiB.
        touch(1, 1000);
        action(f.actionMode, R.id.menu_play);
        assertPlayed(1, "b");
        touch(3, 0);
        assertFalse(f.actionMode.getMenu().findItem(R.id.menu_play).isVisible());
        details = action(f.actionMode, R.id.menu_details);
        texts(details, R.id.total_selected, "2", R.id.video_size, "4.0 KiB");
    }

    @Test
    public void deletingVideosRemovesFilesAndRowsAndReloads() throws Exception {
        start();
        VideosListFragment f = (VideosListFragment) shown();
        touch(0, 1000);
        touch(2, 0);
        // Selects a and c, confirms delete, and expects both files gone from disk.
        action(f.actionMode, R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        assertFalse(new File(movies, "a.mp4").exists());
        assertFalse(new File(movies, "Trip/c.mp4").exists());
        // Only b and d remain, so Trip disappears and two folders are left; the media table,
        // sorted by title, holds just b and d.
        until(() -> MainActivity.folders.size() == 2);
        assertEquals("b d ", storedTitles());
        assertEquals(2, list().getChildCount());
        texts(row(0), R.id.tv_title, "b");
        texts(row(1), R.id.tv_title, "d");
    }

    @Test
    public void folderActionsDescribeAndDeleteFolders() throws Exception {
        start();
        navigate(R.id.nav_folders);
        FolderListFragment f = (FolderListFragment) shown();
        touch(1, 1000);
        View details = action(f.actionMode, R.id.menu_details);
        // The Movies folder holds two videos of 4 + 3 = 7.0 KiB. Adding Camera to the selection
        // gives 1 + 7 = 8.0 KiB.
        texts(details, R.id.folder_name, "Movies", R.id.folder_path, movies.getPath(),
                R.id.total_videos, "2", R.id.size, "7.0 KiB");
        details.findViewById(R.id.btn_ok).performClick();
        assertNull(f.actionMode);

        touch(0, 1000);
        touch(1, 0);
        details = action(f.actionMode, R.id.menu_details);
        texts(details, R.id.total_selected, "2", R.id.video_size, "8.0 KiB");
        details.findViewById(R.id.btn_ok).performClick();

        touch(0, 1000);
        touch(1, 0);
        // Deleting Camera and Movies leaves only c in Trip. The Camera directory itself is
        // removed; Movies still holds Trip.
        action(f.actionMode, R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        until(() -> storedTitles().equals("c ") && MainActivity.folders.size() == 1);
        assertFalse(camera.exists());
        assertEquals(1, list().getChildCount());
        texts(row(0), R.id.tv_folder_name, "Trip");
    }

    @Test
    public void tapWithoutWriteSettingsOpensThemAndPlaysOnceGranted() throws Exception {
        start();
        // With the write-settings app op errored, a tap opens the manage-write-settings screen for
        // this package instead of playing.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        touch(2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Once allowed, the same tap starts the player at index 2.
        touch(2, 0);
        assertPlayed(2, "c");
    }

    @Test
    public void eachNavigationItemShowsDialogThenTheAd() throws Exception {
        start();
        // Every item opens a progress dialog, including the all-videos item that is shown at
        // start.
        int[] items = {R.id.nav_folders, R.id.nav_status, R.id.nav_all_videos};
        for (int i = 0; i < items.length; i++) {
            ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(items[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
            // The dialog still shows at 900 ms and is gone by 1100 ms. One more failed ad show is
            // then logged, so the log count grows by one each round.
            idleFor(900);
            assertTrue(dialog.isShowing());
            idleFor(200);
            assertFalse(dialog.isShowing());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityAds");
            assertEquals(i + 1, logs.size());
            assertTrue(logs.get(i).msg.startsWith("Show failed: Interstitial_Android"));
        }
    }

    /**
     * Waits for the videos list to bind all four seeded rows.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> shown() instanceof VideosListFragment && list().getChildCount() == 4);
    }

    /**
     * Only for the folders item: waits until the folder list shows one row per entry in the static
     * folders list.
     */
    private void navigate(int item) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        until(() -> shown() instanceof FolderListFragment && list().getChildCount() == MainActivity.folders.size());
    }

    /**
     * Advances the main looper's clock by ms, running the tasks that fall due in that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs pending main-thread work, then measures and lays out the window at 480 × 800 so the
     * RecyclerView has a size and places its rows.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /**
     * Retries up to 500 times with 20 ms sleeps, about 10 s in all, then fails if the condition
     * still does not hold.
     */
    private void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }

    private RecyclerView list() {
        Fragment f = shown();
        // The fragment type decides which RecyclerView id to look up.
        return f.getView().findViewById(f instanceof FolderListFragment ? R.id.rv_folders : R.id.rv_videos);
    }

    private View row(int index) {
        return list().getChildAt(index);
    }

    /**
     * Presses the centre of the row in list coordinates; a holdMs of 1000 makes a long press and 0
     * a tap. The 400 ms idle after release lets delayed click handling run before the layout pass.
     */
    private void touch(int row, long holdMs) {
        View v = row(row);
        float x = v.getX() + v.getWidth() / 2f;
        float y = v.getY() + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(holdMs);
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idleFor(400);
        idle();
    }

    private static View action(ActionMode mode, int item) {
        mode.getMenu().performIdentifierAction(item, 0);
        // Returns the decor view of the dialog that the action opened, for reading its fields or
        // pressing OK.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Takes alternating view ids and expected strings; an odd-length list throws.
     */
    private static void texts(View root, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            assertEquals(idAndText[i + 1], ((TextView) root.findViewById((Integer) idAndText[i])).getText().toString());
        }
    }

    @SuppressWarnings("unchecked")
    private void assertPlayed(int index, String title) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets a bundle with the chosen index and the whole serialized list, so the
        // title is read at that index.
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(index, info.getInt("video_index"));
        assertEquals(title, ((List<Video>) info.getSerializable("video_list")).get(index).title);
    }

    private void allowWriteSettings(int mode) {
        // Sets the write-settings app op for this app's uid and package, which decides whether a
        // tap plays or opens settings.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * Queries the video table sorted by title and joins the titles, each followed by a space, for
     * example "b d ".
     */
    private String storedTitles() {
        StringBuilder titles = new StringBuilder();
        try (Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.TITLE}, null, null, MediaStore.Video.Media.TITLE)) {
            while (c.moveToNext()) {
                titles.append(c.getString(0)).append(' ');
            }
        }
        return titles.toString();
    }
}
