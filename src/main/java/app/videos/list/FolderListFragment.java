/*
 * Shows the host activity's shared folder list in a vertical RecyclerView, opening a folder's
 * video list on a tap and starting a contextual selection mode on a long press. Touches pass from
 * the item touch listener to a gesture detector, whose listener sends single taps to onClick and
 * long presses to action-mode start plus toggleSelection. Selection state lives in the adapter's
 * selectedItems. The action mode offers a details dialog and deletion, which removes rows at once
 * and then deletes media entries and folders on a background task before reloading through
 * MainActivity.
 */
package app.videos.list;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FolderAdapter;
import app.util.FormatUtils;
import app.media.model.MediaItem;

import androidx.core.view.GestureDetectorCompat;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils.MyRecyclerView;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderListFragment extends Fragment implements RecyclerView.OnItemTouchListener,
        ActionMode.Callback, View.OnClickListener {

    public MyRecyclerView recyclerView;
    public FolderAdapter adapter;
    public List<MediaItem> folders = new ArrayList<>();

    public View rootView;
    public ActionMode actionMode;
    public GestureDetectorCompat gestureDetector;
    public Context context;
    public LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_folders, container, false);
        // This assigns the very list object MainActivity holds, not a copy, so changes made
        // through either reference are seen by both.
        folders = MainActivity.folders;
        adapter = new FolderAdapter(context, folders);
        recyclerView = rootView.findViewById(R.id.rv_folders);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(this);
        // The detector must exist before the first touch, because onInterceptTouchEvent feeds
        // every event to it without a null check.
        gestureDetector = new GestureDetectorCompat(context, new FolderGestureListener(this));
        return rootView;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false keeps the RecyclerView handling scrolls and flings itself; the detector
        // only observes the stream.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public void onClick(View v) {
        // onSingleTapConfirmed passes whatever view lies under the tap, which is null on empty
        // space below the last row.
        if (v != null) {
            int id = v.getId();
            if (id == R.id.folder_item) {
                int idx = recyclerView.getChildAdapterPosition(v);
                if (actionMode != null) {
                    toggleSelection(idx);
                    // Deselecting the last selected row ends selection mode, which clears the
                    // adapter state in onDestroyActionMode.
                    if (adapter.getSelectedCount() == 0) {
                        actionMode.finish();
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putString("folder_path", folders.get(idx).label);
                    b.putString("folder_name", folders.get(idx).key);
                    Fragment videosListFragment = new VideosListFragment();
                    videosListFragment.setArguments(b);
                    try {
                        FragmentTransaction transaction = getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(0, 0)
                                .replace(R.id.flyt_show_frag, videosListFragment, "open_folder");
                        // A back stack entry is added only when the stack is empty. Opening a
                        // folder with 0 entries adds one; opening another with 1 entry only
                        // replaces, so Back still returns straight to this list.
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            transaction.commitAllowingStateLoss();
                        } else {
                            transaction.addToBackStack(null).commitAllowingStateLoss();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    Log.d("llll", ">>>>" + folders.get(idx).label);
                }
            }
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public void toggleSelection(int idx) {
        // Callers must have started actionMode first, since the title update below dereferences
        // it.
        if (adapter.selectedItems.get(idx, false)) {
            adapter.selectedItems.delete(idx);
        } else {
            adapter.selectedItems.put(idx, true);
        }
        // Only the toggled row is rebound, so its selected look updates without redrawing the
        // whole list.
        adapter.notifyItemRangeChanged(idx, 1);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The selected keys are copied out first, because the delete and finish steps later change
        // or clear selectedItems.
        List<Integer> selectedPositions = new ArrayList<>(adapter.selectedItems.size());
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            selectedPositions.add(adapter.selectedItems.keyAt(i));
        }
        Dialog dialog;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView message = view.findViewById(R.id.message);
                TextView titleText = view.findViewById(R.id.title_text);
                titleText.setText(getResources().getString(R.string.delete_item));
                message.setText(getResources().getString(R.string.this_will_delete_folder));
                TextView ok = view.findViewById(R.id.btn_ok);
                TextView cancel = view.findViewById(R.id.btn_cancel);

                dialog = new Dialog(getActivity());
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final Dialog deleteDialog = dialog;
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> paths = new ArrayList<>();
                        // Positions are walked from last to first so each removal only shifts
                        // entries after it. With positions 1 and 3, removing 3 first leaves 1
                        // pointing at the same item; removing 1 first would move the item at 3 to
                        // 2.
                        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                            int idx = selectedPositions.get(i);
                            // The path is read from folders before the entry is removed. If
                            // adapter.folders is the same list as folders, reading it after the
                            // removal would give the wrong entry.
                            paths.add(folders.get(idx).label);
                            adapter.folders.remove(idx);
                            adapter.notifyItemRangeRemoved(idx, 1);
                        }
                        // execute takes varargs, so the path list is wrapped in a one-element
                        // array that doInBackground reads back at index 0.
                        new DeleteFoldersTask().execute(new List[]{paths});
                        deleteDialog.dismiss();
                        // Finishing the mode runs onDestroyActionMode, which clears the selection
                        // and rebinds every row.
                        mode.finish();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                // Returning true marks the delete item as handled; the dialog's buttons do the
                // rest later.
                return true;
            case R.id.menu_details:
                TextView ok1;
                long totalSize = 0;
                // One selected folder gets a dialog with its name, path, count and size; any other
                // count gets a summary with the total size.
                if (adapter.getSelectedCount() == 1) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                    TextView folderName = view.findViewById(R.id.folder_name);
                    TextView folderPath = view.findViewById(R.id.folder_path);
                    TextView totalVideos = view.findViewById(R.id.total_videos);
                    TextView size = view.findViewById(R.id.size);
                    ok1 = view.findViewById(R.id.btn_ok);
                    // With exactly one selection this loop runs once, filling the fields from that
                    // single folder.
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int idx = selectedPositions.get(i);
                        folderName.setText(folders.get(idx).key);
                        folderPath.setText(folders.get(idx).label);
                        totalVideos.setText(String.format(Locale.US, "%d", folders.get(idx).timestamp));
                        size.setText(FormatUtils.formatFileSize(folders.get(idx).size, false));
                    }
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);
                    TextView videoSize = view.findViewById(R.id.video_size);
                    ok = view.findViewById(R.id.btn_ok);
                    TextView selected = view.findViewById(R.id.total_selected);
                    selected.setText("" + adapter.getSelectedCount());
                    // Sizes are summed over all selected folders; for example 1,000 and 2,500
                    // bytes give 3,500, then formatted by FormatUtils.
                    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                        int idx = selectedPositions.get(i);
                        totalSize += folders.get(idx).size;
                    }
                    videoSize.setText(FormatUtils.formatFileSize(totalSize, false));
                    ok1 = ok;
                }
                dialog = new Dialog(getActivity());
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final Dialog finalDialog = dialog;
                ok1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                        mode.finish();
                    }
                });
        }
        // The details case falls through to here, so it reports the item as not handled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode makes later taps open folders again instead of toggling selection.
        actionMode = null;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class FolderGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The outer fragment is kept explicitly so the listener reaches its recycler view, action
         * mode and selection methods.
         */
        public final FolderListFragment fragment;

        public FolderGestureListener(FolderListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            View view = fragment.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A long press only starts selection mode when none is active and a row lies under the
            // finger; startActionMode calls onCreateActionMode to build the menu.
            if (fragment.actionMode == null && view != null) {
                fragment.actionMode = fragment.getActivity().startActionMode(fragment);
                int idx = fragment.recyclerView.getChildAdapterPosition(view);
                fragment.toggleSelection(idx);
                super.onLongPress(motionEvent);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            View view = fragment.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A tap is routed through the same onClick used for views, which ignores a null view.
            fragment.onClick(view);
            return super.onSingleTapConfirmed(motionEvent);
        }
    }

    @Override
    public void onPause() {
        // Finishing the mode on pause also clears the selection, so a returning user sees no stale
        // selection.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host activity is expected to be MainActivity; the title is set on every resume,
        // including after returning from a folder.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.folders));
    }

    /**
     * Raw AsyncTask: the parameter is a one-element array holding a List of folder paths, and the
     * result is unused.
     */
    public class DeleteFoldersTask extends AsyncTask {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Object... objectArr) {
            String[] projection = new String[]{"_id", "_data"};

            // The context kept from onCreateView, so a fragment detached meanwhile still deletes.
            Context activity = context;
            // The application context is used for the content resolver so queries do not depend on
            // the activity still existing.
            activity = activity.getApplicationContext();
            String sortOrder = "date_added DESC";
            for (String folderPath : ((List<String>[]) objectArr)[0]) {
                final File folder = new File(folderPath);
                if (folder.exists() && folder.isDirectory()) {
                    // The LIKE pattern matches every path starting with the folder path, so
                    // /sdcard/Movies also matches /sdcard/Movies2/a.mp4; the parent check below
                    // narrows this to the folder itself.
                    String[] selectionArgs = new String[]{folderPath + "%"};
                    Cursor mediaCursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data Like ?", selectionArgs, sortOrder);
                    try {
                        while (mediaCursor.moveToNext()) {
                            // only entries directly inside the folder, not in its subfolders
                            if (new File(mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_data"))).getParent().equalsIgnoreCase(folderPath)) {
                                // The _id column is read as a string and parsed to a long to build
                                // the item's content URI for deletion.
                                activity.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_id")))), null, null);
                            }
                        }
                    } finally {
                        mediaCursor.close();
                    }
                }
                // This runs for every path, even one that is not an existing directory;
                // java.io.File.delete removes a directory only when it is empty and returns false
                // otherwise.
                folder.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object obj) {
            // The fragment may have been detached while the task ran, so the reload happens only
            // if an activity is still attached.
            MainActivity activity = (MainActivity) getActivity();
            if (!(activity == null)) {
                activity.loadVideos(true);
            }
        }
    }
}
