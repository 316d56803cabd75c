/*
 * Loads every video from the media store on a background task and shows the result in one of three
 * screens chosen from the bottom navigation: all videos, folders, or the status saver. The load
 * fills the static videos and folders lists, which the list fragments read. The two video lists
 * are framework fragments and the status tabs are a support fragment, and all three share the
 * flyt_show_frag container, so each switch first removes whatever the other fragment manager holds
 * there. Each navigation choice also shows a progress dialog and posts an ad task one second
 * later.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.listeners.MainAdShowTask;
import app.listeners.FolderAdShowTask;
import app.listeners.StatusAdShowTask;
import app.listeners.NameComparator;
import app.media.model.MediaItem;
import app.media.model.Video;
import app.model.StatusActivity;
import app.model.StatusTabsFragment;
import app.util.FormatUtils;
import app.videos.list.FolderListFragment;
import app.videos.list.VideosListFragment;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils.Prefrancemanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the video list, the folder list and the status saver, switched by the bottom navigation.
 * The fragments share the static lists, which a reload refills in place.
 */
public class MainActivity extends StatusActivity {

    /**
     * Request code for the folder picker, matched again in onActivityResult.
     */
    public static final int REQUEST_STATUS_FOLDER = 1001;
    /**
     * Document id on the external storage provider, used as the picker's starting location.
     */
    public static final String STATUS_FOLDER_ID = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    /**
     * Shared with the fragments and refilled in place with clear and addAll, so any code holding
     * this list object sees the new contents without fetching it again.
     */
    public static List<Video> videos = new ArrayList<>();
    public static List<MediaItem> folders = new ArrayList<>();

    /**
     * Placement name for the interstitial ad.
     */
    public String adUnitId = "Interstitial_Android";
    /**
     * Only logs each show callback with its placement id and outcome.
     */
    public IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.d("UnityAds", "Show failed: " + placementId + " " + error + " " + message);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.d("UnityAds", "Show started: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.d("UnityAds", "Clicked: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.d("UnityAds", "Show completed: " + placementId + " " + state);
        }
    };

    /**
     * The first load is not a refresh, so when it ends it puts the all-videos list on screen if
     * nothing else is there yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnItemSelectedListener(new NavigationListener());
        loadVideos(false);
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Reads the media store again; the first load then shows all videos unless another screen was
     * chosen meanwhile, a reload redraws the list on screen.
     */
    public void loadVideos(boolean refresh) {
        // A new task is created for each call, because an AsyncTask instance can be executed only
        // once.
        new LoadVideosTask(refresh).execute();
    }

    /**
     * The status tabs live in the support fragment manager, so they are removed first; otherwise
     * they would stay in the container alongside the framework fragment.
     */
    public void showFragment(Fragment fragment) {
        androidx.fragment.app.Fragment status = getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
        if (status != null) {
            getSupportFragmentManager().beginTransaction().remove(status).commitAllowingStateLoss();
        }
        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, fragment).commitAllowingStateLoss();
    }

    /**
     * From Android 11 the statuses are read through a folder grant; without one stored, the
     * folder is asked for first.
     */
    public void showStatusSaver() {
        // A stored grant is recognized only by its URI ending in ".Statuses". Until the user picks
        // that folder, this branch opens the picker and returns, and onActivityResult calls back
        // here once a grant is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Prefrancemanager.getFolderUri().endsWith(".Statuses")) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", STATUS_FOLDER_ID));
            startActivityForResult(intent, REQUEST_STATUS_FOLDER);
            return;
        }
        // This mirrors showFragment: any framework list fragment is removed before the support
        // fragment takes over the container.
        Fragment current = getFragmentManager().findFragmentById(R.id.flyt_show_frag);
        if (current != null) {
            getFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, new StatusTabsFragment()).commitAllowingStateLoss();
        setActionBarTitle(getString(R.string.status_saver));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI stores nothing, and no tabs are shown.
        if (requestCode == REQUEST_STATUS_FOLDER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The granted tree is stored before the retry, so the retry passes the ".Statuses"
            // check and goes on to the tabs.
            Prefrancemanager.editor.putString("uriFolder", data.getData().toString()).commit();
            showStatusSaver();
        }
    }

    public class NavigationListener implements NavigationBarView.OnItemSelectedListener {
        public final MainActivity outer = MainActivity.this;

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The dialog is shown before the screen switches and is handed to the ad task that
            // runs one second later.
            ProgressDialog dialog = new ProgressDialog(outer);
            dialog.setMessage("Ads Loading..please wait..");
            dialog.show();
            Runnable adTask;
            int id = item.getItemId();
            if (id == R.id.nav_all_videos) {
                showFragment(new VideosListFragment());
                adTask = new MainAdShowTask(this, dialog);
            } else if (id == R.id.nav_folders) {
                showFragment(new FolderListFragment());
                adTask = new FolderAdShowTask(this, dialog);
            } else {
                showStatusSaver();
                adTask = new StatusAdShowTask(this, dialog);
            }
            // The ad task runs on the main looper one second after the fragment change has been
            // committed.
            new Handler(Looper.getMainLooper()).postDelayed(adTask, 1000);
            return true;
        }
    }

    /**
     * Reads every video of the media store, newest first, and groups them into folders by their
     * parent directory.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        /**
         * False only for the first load from onCreate. When false, the finished load may put the
         * all-videos list on screen.
         */
        public final boolean refresh;
        /**
         * Results are gathered in these task-local lists and copied to the shared static lists
         * only on the main thread.
         */
        public final List<Video> loadedVideos = new ArrayList<>();
        public final List<MediaItem> loadedFolders = new ArrayList<>();

        public LoadVideosTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The cursor is read by column index, so the order of this array fixes the indexes 0
            // to 8 used below.
            String[] proj = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE
            };
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Rows come back newest first, and the videos list keeps that order.
            Cursor cursor = getContentResolver().query(uri, proj, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            // If the query gives no cursor, both loaded lists stay empty, and onPostExecute then
            // empties the shared lists.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                Video video = new Video();
                video.id = cursor.getLong(0);
                video.displayName = cursor.getString(1);
                video.title = cursor.getString(2);
                // DATE_ADDED is in seconds and formatDate takes milliseconds; for example 86400
                // becomes 86400000.
                video.dateAdded = FormatUtils.formatDate(cursor.getLong(3) * 1000L);
                // The duration is parsed from a string, so a null or non-numeric value gives a
                // null duration. For example, "125000" becomes 125 s, shown as "2:05".
                video.duration = FormatUtils.formatDuration(cursor.getString(4));
                video.resolution = cursor.getString(5);
                video.size = cursor.getLong(6);
                // Sizes use binary steps: 1536 bytes is divided once by 1024 to 1.5, giving "1.5
                // KiB".
                video.formattedSize = FormatUtils.formatFileSize(video.size, false);
                video.path = cursor.getString(7);
                video.mimeType = cursor.getString(8);
                loadedVideos.add(video);

                File parent = new File(video.path).getParentFile();
                // indexOf compares with MediaItem.equals. The probe has only its key (the parent
                // directory's name) set, and label is filled in only when no existing entry
                // matches.
                MediaItem folder = new MediaItem();
                folder.key = parent.getName();
                int index = loadedFolders.indexOf(folder);
                if (index < 0) {
                    folder.label = parent.getPath();
                    loadedFolders.add(folder);
                } else {
                    folder = loadedFolders.get(index);
                }
                // timestamp goes up by one for each video in the folder, so it ends as that
                // folder's video count, while size adds up the folder's bytes.
                folder.timestamp++;
                folder.size += video.size;
            }
            cursor.close();
            // Folders are ordered with NameComparator; videos keep the query's date order.
            Collections.sort(loadedFolders, new NameComparator(this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The shared lists are updated before the isDestroyed check, so other holders of these
            // lists see the new load even if this activity is gone.
            videos.clear();
            videos.addAll(loadedVideos);
            folders.clear();
            folders.addAll(loadedFolders);
            if (isDestroyed()) {
                return;
            }
            Fragment current = getFragmentManager().findFragmentById(R.id.flyt_show_frag);
            // The first load shows the all-videos list only when neither fragment manager holds
            // anything in the container, so a screen chosen while loading is kept. A reload, or a
            // load while the status tabs are showing, only redraws a visible list.
            if (!refresh && current == null && getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag) == null) {
                showFragment(new VideosListFragment());
            } else if (current instanceof VideosListFragment) {
                ((VideosListFragment) current).adapter.notifyDataSetChanged();
            } else if (current instanceof FolderListFragment) {
                ((FolderListFragment) current).adapter.notifyDataSetChanged();
            }
        }
    }
}
