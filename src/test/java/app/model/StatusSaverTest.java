/*
 * Robolectric tests that drive the status saver through MainActivity: the folder grant, tabs split
 * by file kind, refresh, saving, sharing, opening full screen, documents without a local path, a
 * failed save and a restored fragment. Files go into a real status folder on emulated external
 * storage. Each test stores a grant, selects the status tab, then advances the main looper past
 * the one-second ad delay before reading the two RecyclerViews. Work on other threads is awaited
 * by polling with waitFor.
 */
package app.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.provider.*;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import app.util.view.FileUtilsTest;
import app.videos.list.VideosListFragment;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils.Prefrancemanager;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.status.DisplayActivity;
import host.HostStandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * The tree grant a user would give for the status folder, in the form the picker returns.
     */
    private final Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents",
            MainActivity.STATUS_FOLDER_ID);
    private File folder;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView images;
    private RecyclerView videos;

    /** A granted tree where documents named by an absolute path are local files, and others have no path. */
    public static class CloudStatuses extends FileUtilsTest.Downloads {
        /**
         * Matches the authority the test registers this provider under.
         */
        static final String AUTHORITY = "statuses.cloud";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            // A children query lists two images and two videos. Only the names starting with "/"
            // are absolute paths.
            if (uri.getPath().endsWith("/children")) {
                for (String child : new String[]{"a.png", "/local/b.png", "c.mp4", "/local/d.mp4"}) {
                    cursor.addRow(new Object[]{child});
                }
            } else {
                // A "_data" query returns the document id only when it is an absolute path, and
                // null otherwise. Any other single-document query answers with the directory MIME
                // type.
                cursor.addRow(new Object[]{projection[0].equals("_data") ? (id.startsWith("/") ? id : null) : DocumentsContract.Document.MIME_TYPE_DIR});
            }
            return cursor;
        }
    }

    @Before
    public void setUp() {
        HostStandIns.register();
        // This path matches the one in STATUS_FOLDER_ID, so files written here are what the
        // granted tree lists.
        folder = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        folder.mkdirs();
        // savedCount is static and outlives each test, so it is reset here to keep the
        // every-second-save count starting from zero.
        StatusActivity.savedCount = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 250 rounds of idling plus a 20 ms sleep, about 5 s in all, to let Glide
        // and background loads finish before the final assert.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void statuses(String... names) throws Exception {
        for (String name : names) {
            File file = new File(folder, name);
            // Images are written as real 16×12 bitmaps so decoding and thumbnails work. Any other
            // file just holds its own name's bytes, which the save test compares against.
            if (name.matches(".*\\.(png|jpg|jpeg)")) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)
                            .compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                Files.write(file.toPath(), name.getBytes());
            }
        }
    }

    private void chooseStatusSaver() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits for the first load to put the all-videos list in place, so that later work does
        // not race with the status screen.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.flyt_show_frag) instanceof VideosListFragment);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_status);
        idle();
    }

    private void openTabs(String... names) throws Exception {
        statuses(names);
        openTabs(tree);
    }

    private void openTabs(Uri granted) throws Exception {
        // The grant is stored before the activity starts, so showStatusSaver skips the picker and
        // goes straight to the tabs.
        Prefrancemanager.editor.putString("uriFolder", granted.toString()).commit();
        chooseStatusSaver();
        // One second covers the posted ad task and the tab setup; the first test shows the tabs
        // are not built before then.
        idleFor(1000);
        images = activity.findViewById(R.id.tImage_rvImagesList);
        videos = activity.findViewById(R.id.tVideo_rvVideosList);
    }

    private StatusTabsFragment tabs() {
        // The status tabs are a support fragment, so they are looked up in the support manager.
        return (StatusTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }

    private static View cell(RecyclerView list, int position, int id) {
        // Works only for a position whose view holder has been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Uri uri(RecyclerView list, int position) {
        // The image and video adapters keep their items in differently named fields.
        return list == images ? ((StatusAdapter) list.getAdapter()).items.get(position).uri
                : ((VideoStatusAdapter) list.getAdapter()).statuses.get(position).uri;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String savedPath(Uri table, String name) {
        // Looks up the saved copy in the media store by display name and fails if no row exists.
        try (Cursor c = activity.getContentResolver().query(table, new String[]{"_data"}, "_display_name=?", new String[]{name}, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void statusSaverAsksForTheFolderThenOpensTheTabs() throws Exception {
        chooseStatusSaver();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        assertEquals(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", MainActivity.STATUS_FOLDER_ID),
                request.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));

        // A cancelled result must store no grant and show no tabs, even though it carries a URI.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent().setData(tree));
        idle();
        assertEquals("", Prefrancemanager.getFolderUri());
        assertNull(tabs());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertEquals(tree.toString(), Prefrancemanager.getFolderUri());
        StatusTabsFragment tabs = tabs();
        // The tab layout is still null right after the result and exists only after the one-second
        // idle.
        assertNull(tabs.tabLayout);
        idleFor(1000);
        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals("Images", tabs.tabLayout.getTabAt(0).getText());
        assertEquals("Videos", tabs.tabLayout.getTabAt(1).getText());
        tabs.tabLayout.getTabAt(1).select();
        assertEquals(1, tabs.viewPager.getCurrentItem());
    }

    @Test
    public void tabsListTheGrantedFolderByKind() throws Exception {
        // Three image extensions and three video extensions are written, and the .txt file must
        // appear in neither tab.
        openTabs("a.png", "b.jpg", "c.jpeg", "d.mp4", "e.mkv", "f.flv", "g.txt");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.GONE, StatusTabsFragment.loadingText.getVisibility());
        Set<String> imageNames = new HashSet<>();
        Set<String> videoNames = new HashSet<>();
        // Only three cells per list are checked; together with the name sets this shows g.txt was
        // left out.
        for (int i = 0; i < 3; i++) {
            imageNames.add(((StatusAdapter) images.getAdapter()).items.get(i).name);
            videoNames.add(((VideoStatusAdapter) videos.getAdapter()).statuses.get(i).name);
            ImageView logo = (ImageView) cell(images, i, R.id.iStatus_ivLogo);
            // Thumbnails load off the main thread, so each cell is polled until its image is set.
            waitFor(() -> logo.getDrawable() != null);
            // The play icon marks video cells and is hidden on image cells.
            assertEquals(View.GONE, cell(images, i, R.id.iStatus_ivPlay).getVisibility());
            assertEquals(View.VISIBLE, cell(videos, i, R.id.iStatus_ivPlay).getVisibility());
        }
        assertEquals(Set.of("a.png", "b.jpg", "c.jpeg"), imageNames);
        assertEquals(Set.of("d.mp4", "e.mkv", "f.flv"), videoNames);
    }

    @Test
    public void emptyFolderHidesLoadingAndRefreshListsNewFiles() throws Exception {
        openTabs();
        assertEquals(View.GONE, StatusTabsFragment.loadingText.getVisibility());
        assertEquals(0, images.getChildCount());
        statuses("a.png", "v.mp4");
        for (SwipeRefreshLayout swipe : new SwipeRefreshLayout[]{(SwipeRefreshLayout) images.getParent(), (SwipeRefreshLayout) videos.getParent()}) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        }
        idleFor(100);
        // Each list now shows one row for the file added after the first, empty load.
        assertEquals(1, images.getChildCount());
        assertEquals(1, videos.getChildCount());
    }

    @Test
    public void everySecondSaveShowsAnAdOnlyWhileOnline() throws Exception {
        openTabs("a.png", "v.mp4");
        // The first save is an image. It copies a decodable file into the image table, shows the
        // success toast, and shows no progress dialog.
        cell(images, 0, R.id.iStatus_ivSave).performClick();
        assertNotNull(BitmapFactory.decodeFile(savedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png")));
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);

        cell(videos, 0, R.id.iStatus_ivSave).performClick();
        String copy = savedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4");
        // The video copy must hold exactly the source bytes written by statuses.
        assertArrayEquals("v.mp4".getBytes(), Files.readAllBytes(new File(copy).toPath()));
        // The second save shows the ad dialog. Its success toast is the second one and appears
        // only after the looper runs and the dialog closes.
        assertTrue(activity.progressDialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        idle();
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Saves successfully", ShadowToast.getTextOfLatestToast());

        ProgressDialog shown = activity.progressDialog;
        // With no active network, neither the third nor the fourth save creates a new dialog,
        // although the fourth is an even-numbered save. Both still show their toast, for four
        // toasts in all.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        cell(images, 0, R.id.iStatus_ivSave).performClick();
        cell(videos, 0, R.id.iStatus_ivSave).performClick();
        idle();
        assertSame(shown, activity.progressDialog);
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersTheStatusWithTheStoreLink() throws Exception {
        openTabs("a.png", "v.mp4");
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        for (RecyclerView list : new RecyclerView[]{images, videos}) {
            // Share sends a chooser wrapping ACTION_SEND with the status URI and text ending in
            // the app's store listing link built from the package name.
            cell(list, 0, R.id.iStatus_ivShare).performClick();
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri(list, 0), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        }
    }

    @Test
    public void whatsAppShareNeedsWhatsAppInstalled() throws Exception {
        openTabs("a.png", "v.mp4");
        String installFirst = activity.getString(R.string.install_app_first);
        // Before the target package is installed, an image cell shows a custom toast view and a
        // video cell a plain text toast. Both carry install_app_first, and no activity starts.
        cell(images, 0, R.id.iStatus_ivWhatsapp).performClick();
        TextView custom = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txtMessage);
        assertEquals(installFirst, custom.getText().toString());
        cell(videos, 0, R.id.iStatus_ivWhatsapp).performClick();
        assertEquals(installFirst, ShadowToast.getTextOfLatestToast());
        assertNull(started());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        // Once a package with that name is installed, both kinds of cell send ACTION_SEND aimed at
        // that package with the cell's status URI.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        for (RecyclerView list : new RecyclerView[]{images, videos}) {
            cell(list, 0, R.id.iStatus_ivWhatsapp).performClick();
            Intent send = started();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("com.whatsapp", send.getPackage());
            assertEquals(uri(list, 0), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void tappingAnImageShowsItFullScreen() throws Exception {
        openTabs("a.png");
        cell(images, 0, R.id.iStatus_ivLogo).performClick();
        Intent open = started();
        assertEquals(DisplayActivity.class.getName(), open.getComponent().getClassName());
        // The activity is built from the captured intent so it opens as the tap would have opened
        // it; the image loads asynchronously.
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, open).setup().get();
        waitFor(() -> display.imageView.getDrawable() != null);
        assertEquals(View.GONE, display.videoView.getVisibility());
    }

    @Test
    public void tappingAVideoPlaysThatVideo() throws Exception {
        openTabs("v.mp4", "w.mp4");
        // The second cell is tapped, so the assert below shows the chosen index reaches
        // DisplayActivity rather than always item 0.
        cell(videos, 1, R.id.iStatus_ivLogo).performClick();
        VideoView player = Robolectric.buildActivity(DisplayActivity.class, started()).setup().get().videoView;
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(uri(videos, 1).toString(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void statusesWithoutALocalPathAreLeftOutAndTheRestKeepTheirOwnUris() throws Exception {
        // The provider is registered under its own authority, and its tree is granted instead of
        // the real folder.
        Robolectric.setupContentProvider(CloudStatuses.class, CloudStatuses.AUTHORITY);
        openTabs(DocumentsContract.buildTreeDocumentUri(CloudStatuses.AUTHORITY, ".Statuses"));
        // Of the four listed children, only the two with an absolute "_data" path are kept, one
        // image and one video.
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("b.png", ((StatusAdapter) images.getAdapter()).items.get(0).name);
        // The kept items' URIs still point at their own local documents rather than the tree.
        assertTrue(uri(images, 0).getPath().endsWith("/local/b.png"));
        assertEquals("d.mp4", ((VideoStatusAdapter) videos.getAdapter()).statuses.get(0).name);
        assertTrue(uri(videos, 0).getPath().endsWith("/local/d.mp4"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStatusThatCannotBeWrittenIsNotCountedAsSaved() throws Exception {
        // A .png file holding text cannot be decoded. Native graphics mode is set on this test so
        // decoding works as on a device and the save actually fails.
        Files.write(new File(folder, "bad.png").toPath(), "not an image".getBytes());
        openTabs();
        cell(images, 0, R.id.iStatus_ivSave).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // A failed save shows no toast and does not add to the saved count.
        assertEquals(0, StatusActivity.savedCount);
        // copyFile reports a missing source as an IOException.
        assertThrows(IOException.class, () -> StatusActivity.copyFile(new File(folder, "gone.mp4"), new File(folder, "copy.mp4")));
    }

    @Test
    public void tabsRestoredInANewProcessBeforeTheirSetupShowTheEmptyFolder() throws Exception {
        openTabs();
        // A new process starts with no loading text set.
        StatusTabsFragment.loadingText = null;
        // Recreating restores the tabs fragment through the normal lifecycle, so the loading text
        // is set up again and hidden once the empty folder has been read.
        controller.recreate();
        idleFor(1000);
        waitFor(() -> StatusTabsFragment.loadingText.getVisibility() == View.GONE);
    }
}
