/*
 * Shows video statuses from a statuses folder in a two-column grid and rebuilds the static
 * FileUtils.videoStatuses on the first load and on each pull-to-refresh. onCreateView replaces
 * that static list with a new one, loads into it, then builds the VideoStatusAdapter on it. Later
 * refreshes clear and refill that same list in place, so the adapter keeps seeing it. Files come
 * from a storage-access tree Uri on Android 11 and above and from a direct listing of the folder
 * on older versions. swipeRefresh and StatusTabsFragment.loadingText must be set before
 * loadStatuses runs.
 */
package app.model;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.status.ui.toast.SpacingItemDecoration;
import app.util.view.FileUtils;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils.Prefrancemanager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Video counterpart of ImageStatusFragment; it fills the shared FileUtils.videoStatuses list.
 */
public class VideoStatusFragment extends Fragment {
    /**
     * Files found by the last load; on Android 11 and above index i here matches index i in uris.
     */
    public List<File> files = new ArrayList<>();
    public ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Built after the first load; the refresh listener does nothing until this and recyclerView
     * are set.
     */
    public VideoStatusAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public Unbinder unbinder;

    /**
     * Rebuilds FileUtils.videoStatuses from the folder; it never notifies the adapter, so callers
     * do that after it returns.
     */
    public void loadStatuses() {
        this.uris = new ArrayList<>();
        this.files.clear();
        // The spinner is stopped before the synchronous read begins.
        this.swipeRefresh.setRefreshing(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Requires a saved folder Uri ending in .Statuses; otherwise nothing is added and the
            // list ends up empty.
            if (Prefrancemanager.getFolderUri() != null && Prefrancemanager.getFolderUri().endsWith(".Statuses")) {
                Uri treeUri = Uri.parse(Prefrancemanager.getFolderUri());
                Log.e("DocumentFile", "treeUri -->>" + treeUri.toString());
                // Persists the grant on the tree; this throws SecurityException if the Uri has no
                // persistable grant.
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity(), treeUri);
                if (documentFile.isDirectory()) {
                    DocumentFile[] allFiles = documentFile.listFiles();

                    for (DocumentFile singleFile : allFiles) {
                        // The extension check on the Uri string is case sensitive: clip.mp4 is
                        // kept, while clip.MP4 or clip.3gp is not.
                        if (singleFile.getUri().toString().endsWith(".flv") || singleFile.getUri().toString().endsWith(".mkv") || singleFile.getUri().toString().endsWith(".mp4")) {
                            // Resolves the content Uri to a file path so the item can carry a name
                            // and an absolute path.
                            String path = FileUtils.getPath(getActivity(), singleFile.getUri());
                            Log.e("DocumentFile: ", "path-->> " + path + " file-->> " + singleFile.getUri());
                            // A Uri with no resolvable path is left out of both lists, so an index
                            // refers to the same item in uris and files.
                            if (path != null && !path.equals("")) {
                                files.add(new File(path));
                                uris.add(singleFile.getUri());
                            }
                        }
                    }
                }
            }
        } else {
            // Older versions read the folder directly from external storage.
            final File waAlbum = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
            String filename = ".";
            String selection = MediaStore.Files.FileColumns.DATA + " like ? ";
            String[] selectionArgs = {"%" + filename};
            Uri queryUri = MediaStore.Files.getContentUri("external");
            Cursor cursor = getActivity().getContentResolver().query(queryUri, new String[]{MediaStore.Files.FileColumns.DATA}, selection, selectionArgs, null);
            if (cursor == null || cursor.getCount() == 0) {
                Log.e("getImages", "No Hidden File Found");
            } else {
                while (cursor.moveToNext()) {

                    String hiddenFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    if (hiddenFilePath != null) {
                        Log.e("getImages", "hiddenFilePath -->>>  " + hiddenFilePath);
                    }
                }
            }
            if (cursor != null) cursor.close();
            if (waAlbum.isDirectory()) {
                // listFiles gives null if the folder can't be read, and the check below skips that
                // case.
                File[] children = waAlbum.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".mp4") || name.endsWith(".flv") || name.endsWith(".mkv");
                    }
                });
                if (children != null && children.length > 0) {
                    this.files.addAll(Arrays.asList(children));

                    if (this.files.size() > 0) {
                        // Oldest first: files modified at 300 and 200 end up in the order 200,
                        // 300.
                        Collections.sort(this.files, new Comparator<File>() {
                            @Override
                            public int compare(File f1, File f2) {
                                return Long.compare(f1.lastModified(), f2.lastModified());
                            }
                        });
                    }
                }
            }
        }
        // Cleared in place so the adapter holding this list sees the refill.
        FileUtils.videoStatuses.clear();
        if (this.files != null && this.files.size() != 0) {
            for (int i = 0; i < this.files.size(); i++) {
                VideoStatusItem statusItem = new VideoStatusItem();
                statusItem.name = this.files.get(i).getName();
                statusItem.path = this.files.get(i).getAbsolutePath();
                // On Android 11 and above the matching Uri is stored too, and the share listener
                // uses it instead of the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    statusItem.uri = this.uris.get(i);
                FileUtils.videoStatuses.add(statusItem);
                // StatusTabsFragment sets loadingText when its view is created.
                StatusTabsFragment.loadingText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_video, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.recyclerView = view.findViewById(R.id.tVideo_rvVideosList);
        this.swipeRefresh = view.findViewById(R.id.tVideo_srlVideoView);
        // Replaces the static list with a fresh one before the first load; the adapter created
        // below takes this object, and later loads keep it by clearing in place.
        FileUtils.videoStatuses = new ArrayList<>();
        this.loadStatuses();

        adapter = new VideoStatusAdapter(getActivity(), FileUtils.videoStatuses);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), R.dimen.photos_list_spacing));
        this.recyclerView.setLayoutManager(layoutManager);
        // Next, change animations are turned off, so full redraws don't cross-fade cells.
        this.recyclerView.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // An empty result hides the loading text; the spinner is stopped in both cases.
        if (FileUtils.videoStatuses.size() == 0) {
            swipeRefresh.setRefreshing(false);
            StatusTabsFragment.loadingText.setVisibility(View.GONE);
        } else {
            swipeRefresh.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the pool and the list, notifies so the grid empties, reloads, then
                // notifies again to show the new items.
                if (VideoStatusFragment.this.recyclerView != null && VideoStatusFragment.this.adapter != null) {
                    VideoStatusFragment.this.recyclerView.getRecycledViewPool().clear();
                    FileUtils.videoStatuses.clear();
                    VideoStatusFragment.this.adapter.notifyDataSetChanged();
                    VideoStatusFragment.this.loadStatuses();
                    VideoStatusFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        this.unbinder.unbind();
    }
}
