/*
 * Shows image statuses from a statuses folder in a two-column grid and reloads them on
 * pull-to-refresh. loadStatuses builds a temporary File list, plus a matching Uri list on Android
 * 11 and above, then rebuilds the static FileUtils.imageStatuses from it. The StatusAdapter holds
 * that same list object, so its changes show once notifyDataSetChanged is called. onCreateView
 * must find swipeRefresh before loadStatuses runs, and StatusTabsFragment.loadingText must already
 * be set, because both are used without null checks. A refresh clears the list, reloads it, then
 * updateEmptyState stops the spinner and redraws the grid.
 */
package app.model;

import android.annotation.SuppressLint;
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
 * Lists image statuses into the shared FileUtils.imageStatuses list, which also backs the adapter.
 */
public class ImageStatusFragment extends Fragment {
    /**
     * Files found by the last load, cleared at the start of each load; on Android 11 and above
     * index i here matches index i in uris.
     */
    public List<File> files = new ArrayList<>();
    /**
     * Content Uris of the kept files, filled only on Android 11 and above; each load replaces this
     * with a new list rather than clearing it.
     */
    public ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Created in onCreateView after the first load; the refresh listener does nothing while this
     * or recyclerView is null.
     */
    public StatusAdapter imageAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public Unbinder unbinder;

    /**
     * Rebuilds FileUtils.imageStatuses from the folder but never notifies the adapter, so callers
     * must call notifyDataSetChanged after it returns.
     */
    @SuppressLint("WrongConstant")
    public void loadStatuses() {
        this.uris = new ArrayList<>();
        this.files.clear();
        // The spinner is stopped before the synchronous read, not after it.
        this.swipeRefresh.setRefreshing(false);
        // Android 11 and above read the folder through the storage-access tree Uri saved in
        // preferences; older versions list the directory on disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Nothing is added unless a folder Uri was saved and it ends with .Statuses; in that
            // case files stays empty and the shared list ends up cleared.
            if (Prefrancemanager.getFolderUri() != null && Prefrancemanager.getFolderUri().endsWith(".Statuses")) {
                Uri treeUri = Uri.parse(Prefrancemanager.getFolderUri());
                Log.e("DocumentFile", "treeUri -->>" + treeUri.toString());
                // Keeps the write grant on the tree across restarts; this throws SecurityException
                // if the Uri carries no persistable grant.
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity(), treeUri);
                if (documentFile.isDirectory()) {
                    DocumentFile[] allFiles = documentFile.listFiles();

                    for (DocumentFile singleFile : allFiles) {
                        // The match is on the end of the Uri string and is case sensitive, so
                        // a.jpg is kept while a.JPG or a.webp is not.
                        if (singleFile.getUri().toString().endsWith(".jpg") || singleFile.getUri().toString().endsWith(".png") || singleFile.getUri().toString().endsWith(".jpeg")) {
                            // The content Uri is turned into a file path so the item can carry a
                            // file name and absolute path.
                            String path = FileUtils.getPath(getActivity(), singleFile.getUri());
                            Log.e("DocumentFile: ", "path-->> " + path + " file-->> " + singleFile.getUri());
                            // A Uri with no resolvable path is left out of both lists, which the
                            // loop below indexes with the same i.
                            if (path != null && !path.equals("")) {
                                files.add(new File(path));
                                uris.add(singleFile.getUri());
                            }
                        }
                    }
                }
            }
        } else {
            // Before Android 11 the statuses folder is read straight from external storage.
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
                // Filters by name ending; listFiles returns null when the directory can't be read,
                // which the check below handles.
                File[] children = waAlbum.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png");
                    }
                });
                if (children != null && children.length > 0) {
                    this.files.addAll(Arrays.asList(children));

                    if (this.files.size() > 0) {
                        // Ascending by last-modified time, so the oldest status comes first: files
                        // modified at 100 and 50 end up in the order 50, 100. The Android 11
                        // branch keeps the order listFiles gave.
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
        // Cleared in place rather than replaced, so the adapter built on this list sees the
        // refilled items.
        FileUtils.imageStatuses.clear();
        if (this.files != null && this.files.size() != 0) {
            for (int i = 0; i < this.files.size(); i++) {
                StatusItem statusItem = new StatusItem();
                statusItem.name = this.files.get(i).getName();
                statusItem.path = this.files.get(i).getAbsolutePath();
                // On Android 11 and above each item also gets its matching Uri, which
                // StatusAdapter loads on those versions instead of the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                statusItem.uri = this.uris.get(i);
                FileUtils.imageStatuses.add(statusItem);
                // Hidden once any item is found; StatusTabsFragment sets loadingText when its view
                // is created.
                StatusTabsFragment.loadingText.setVisibility(View.GONE);
            }
        }
        // When nothing was found, stop the spinner and hide the loading text so the empty grid
        // shows.
        if (FileUtils.imageStatuses.size() == 0) {
            swipeRefresh.setRefreshing(false);
            StatusTabsFragment.loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a load: stops the spinner in both cases, hides the loading text only when the
     * list is empty, then redraws the grid if the adapter exists.
     */
    public void updateEmptyState() {
        if (FileUtils.imageStatuses.size() == 0) {
            swipeRefresh.setRefreshing(false);
            StatusTabsFragment.loadingText.setVisibility(View.GONE);
        } else {
            swipeRefresh.setRefreshing(false);
        }
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before loadStatuses because it uses swipeRefresh; the load runs
        // before the adapter exists, so the adapter starts on the filled list.
        View view = inflater.inflate(R.layout.tab_image, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.recyclerView = view.findViewById(R.id.tImage_rvImagesList);
        this.swipeRefresh = view.findViewById(R.id.tImage_srlImageView);
        this.loadStatuses();
        Log.d("STATUSIMG", "YEWS1");
        imageAdapter = new StatusAdapter(getActivity(), FileUtils.imageStatuses);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), R.dimen.photos_list_spacing));
        this.recyclerView.setLayoutManager(layoutManager);
        // Next, change animations are turned off, so notifyDataSetChanged redraws cells without
        // the default cross-fade.
        this.recyclerView.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.setAdapter(this.imageAdapter);
        this.imageAdapter.notifyDataSetChanged();
        updateEmptyState();
        this.swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears recycled views and the list, notifies so the grid empties, then reloads;
                // loadStatuses refills the same list the adapter reads, so the final notify in
                // updateEmptyState shows the new items.
                if (ImageStatusFragment.this.recyclerView != null && ImageStatusFragment.this.imageAdapter != null) {
                    ImageStatusFragment.this.recyclerView.getRecycledViewPool().clear();
                    FileUtils.imageStatuses.clear();
                    ImageStatusFragment.this.imageAdapter.notifyDataSetChanged();
                    ImageStatusFragment.this.loadStatuses();
                    ImageStatusFragment.this.updateEmptyState();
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
