/*
 * Shows a vertical list of videos, either the rows MediaStore holds for one folder named in the
 * fragment arguments or the list MainActivity already holds when there are no arguments. A
 * GestureDetectorCompat fed from the RecyclerView's touch stream turns single taps into play or
 * selection toggles and long presses into a contextual action mode. The action mode and the
 * adapter share the adapter's selectedItems map, which drives play, delete and details actions.
 * Deletion removes files and list rows at once, then clears the MediaStore rows on a background
 * task and asks MainActivity to reload.
 */
package app.videos.list;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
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

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoAdapter;
import app.flags.AppFlags;
import app.media.model.Video;
import app.player.BackgroundPlayer;
import app.util.FormatUtils;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils.MyRecyclerView;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.MainActivity;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.VideoPlayerActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    /**
     * Built in setVideoAdapter, so touch events can only be handled after onCreateView has run.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Non-null exactly while selection mode is active; onClick and onLongPress test it to choose
     * between selecting and playing, and onDestroyActionMode resets it.
     */
    public ActionMode actionMode;
    public MyRecyclerView recyclerView;
    public VideoAdapter adapter;
    public Context context;
    /**
     * The list every position refers to: play, delete and details all index into it with adapter
     * positions.
     */
    public List<Video> videos = new ArrayList<>();
    public View rootView;
    /**
     * Null means the fragment shows all videos from MainActivity; otherwise it carries
     * "folder_path" for the query and "folder_name" for the title.
     */
    public Bundle args;

    public VideosListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();

        rootView = inflater.inflate(R.layout.fragment_videos_list, container, false);

        // Read once here and kept in the field so onResume can pick the action bar title later.
        args = getArguments();

        if (args != null) {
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

            // Newest first, matching the order the adapter positions will have.
            final String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            String path = args.getString("folder_path");
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The LIKE prefix match also returns files in subfolders and in sibling folders that
            // share the prefix, so the loop below filters by exact parent.
            String selection = MediaStore.Video.Media.DATA + " Like ?";
            String[] selectionArgs = new String[]{path + "%"};
            List<Video> videos = new ArrayList<>();
            Cursor cursor = cr.query(uri, proj, selection, selectionArgs,
                sortOrder);
            // The null check covers a provider that returns no cursor; the loop then does nothing
            // and the list stays empty.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                File videoFile = new File(name);

                // Keeps only direct children, ignoring case: with path "/sdcard/Movies",
                // "/sdcard/Movies/a.mp4" is kept, while "/sdcard/Movies/Trip/b.mp4" and
                // "/sdcard/Movies2/c.mp4" pass the LIKE but are dropped here.
                if (videoFile.getParent().equalsIgnoreCase(path)) {
                    Video video = new Video();

                    video.id = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow
                        (MediaStore.Video.Media._ID)));
                    video.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media
                        .DISPLAY_NAME));
                    video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media
                        .TITLE));
                    // DATE_ADDED is in seconds, so it is scaled to milliseconds before formatting;
                    // 90 becomes 90,000.
                    long dateModifiedMillis =
                        Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore
                            .Video.Media.DATE_ADDED))) * 1000L;
                    video.dateAdded = FormatUtils
                        .formatDate(dateModifiedMillis);

                    String duration =
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    video.duration = FormatUtils.formatDuration(duration);
                    video.resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media
                        .RESOLUTION));
                    // Long.parseLong throws NumberFormatException on a null size, so every kept
                    // row must have one.
                    video.size = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore
                        .Video.Media.SIZE)));
                    // The raw byte count is kept in size for summing in the details dialog, and
                    // this formatted copy is only for display.
                    video.formattedSize = FormatUtils.formatFileSize(
                        Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore
                            .Video.Media.SIZE))), false);

                    video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media
                        .DATA));
                    video.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media
                        .MIME_TYPE));

                    videos.add(video);
                }
            }
            if (cursor != null) cursor.close();
            // setVideoAdapter assigns the field again with the same list.
            this.videos = videos;
        } else {
            // Without arguments the fragment lists the shared list held by MainActivity rather
            // than querying.
            videos = MainActivity.videos;
        }

        setVideoAdapter(videos);

        return rootView;
    }

    /**
     * Binds the list to the RecyclerView and installs this fragment as its item touch listener,
     * with the gesture detector that listener forwards to.
     */
    private void setVideoAdapter(List<Video> videos) {

        this.videos = videos;
        adapter = new VideoAdapter(context, this.videos);

        recyclerView = rootView.findViewById(R.id.rv_videos);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        // This second LinearLayoutManager is the one the RecyclerView keeps; it is also vertical
        // by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnItemTouchListener(this);

        gestureDetector = new GestureDetectorCompat(context, new VideoGestureListener(this));
    }

    /**
     * Every event is fed to the gesture detector, and returning false leaves scrolling and child
     * handling to the RecyclerView.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The first menu item is shown only while at most one video is selected.
        menu.getItem(0).setVisible(adapter.getSelectedCount() <= 1);
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // selectedItems keys come out in ascending order, so positionList is sorted from lowest to
        // highest position.
        final List<Integer> positionList = new ArrayList<>(adapter.selectedItems.size());
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            positionList.add(adapter.selectedItems.keyAt(i));
        }
        switch (item.getItemId()) {
            case R.id.menu_play:
                // Uses the lowest selected position; the menu only offers this item with one
                // selection.
                playVideo(positionList.get(0));
                return true;

            case R.id.menu_delete:
                View deleteDialogView =
                        LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView title_text = deleteDialogView.findViewById(R.id.title_text);
                TextView message = deleteDialogView.findViewById(R.id.message);

                title_text.setText(getResources().getString(R.string.delete_item));
                message.setText(getResources().getString(R.string.this_will_delete_video));

                TextView btn_ok = deleteDialogView.findViewById(R.id.btn_ok);
                TextView btn_cancel = deleteDialogView.findViewById(R.id.btn_cancel);
                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.setContentView(deleteDialogView);
                // Not cancelable, so it closes only through its two buttons, each of which also
                // ends the action mode.
                deleteDialog.setCancelable(false);
                deleteDialog.show();
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Long> videoIds = new ArrayList<>();

                        // Walks from the highest position down so each removal leaves the lower
                        // positions still valid: with 2 and 5 selected, removing 5 first keeps
                        // index 2 pointing at the right video.
                        for (int i = positionList.size() - 1; i >= 0; i--) {
                            int position = positionList.get(i);
                            // The file is removed from disk first, and its id is gathered so the
                            // MediaStore row can be deleted afterwards on a background thread. A
                            // file that cannot be removed keeps its row and its place in the list.
                            File file = new File(videos.get(position).path);
                            if (!file.delete() && file.exists()) continue;
                            videoIds.add(videos.get(position).id);
                            adapter.videos.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        // Delete videos from MediaStore
                        new DeleteVideosTask().execute(videoIds);
                        deleteDialog.dismiss();
                        mode.finish();
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        mode.finish();
                    }
                });
                return true;

            case R.id.menu_details:
                View detailsDialogView;
                TextView btn_ok_details;
                // One selection fills the full details dialog; several show only the count and the
                // summed size.
                if (adapter.getSelectedCount() == 1) {
                    detailsDialogView =
                            LayoutInflater.from(getActivity()).inflate(R.layout
                                            .dialog_box_details_video,
                                    null);

                    TextView video_title = detailsDialogView.findViewById(R.id.video_title);
                    TextView video_name = detailsDialogView.findViewById(R.id.video_name);
                    TextView video_path = detailsDialogView.findViewById(R.id.video_path);
                    TextView video_date_added = detailsDialogView.findViewById(R.id.video_date_added);
                    TextView video_mime = detailsDialogView.findViewById(R.id.video_mime);
                    TextView video_resolution = detailsDialogView.findViewById(R.id.video_resolution);
                    TextView video_duration = detailsDialogView.findViewById(R.id.video_duration);
                    TextView video_size = detailsDialogView.findViewById(R.id.video_size);
                    btn_ok_details = detailsDialogView.findViewById(R.id.btn_ok);

                    // With a single selection this loop runs once, filling the fields for that
                    // video.
                    for (int i = positionList.size() - 1; i >= 0; i--) {
                        int position = positionList.get(i);
                        video_title.setText(videos.get(position).title);
                        video_name.setText(videos.get(position).displayName);
                        video_path.setText(videos.get(position).path);
                        video_date_added.setText(videos.get(position).dateAdded);
                        video_mime.setText(videos.get(position).mimeType);
                        video_resolution.setText(videos.get(position).resolution);
                        video_duration.setText(videos.get(position).duration);
                        video_size.setText(videos.get(position).formattedSize);
                    }

                } else {
                    detailsDialogView =
                            LayoutInflater.from(getActivity()).inflate(R.layout
                                            .dialog_box_details_multiple_video,
                                    null);

                    TextView video_size = detailsDialogView.findViewById(R.id.video_size);
                    btn_ok_details = detailsDialogView.findViewById(R.id.btn_ok);

                    TextView total_selected_videos = detailsDialogView.findViewById(R.id.total_selected);
                    total_selected_videos.setText(adapter.getSelectedCount() + "");

                    long total_size = 0;
                    // Sums raw byte sizes: 1,000 and 2,500 give 3,500, formatted once at the end.
                    for (int i = positionList.size() - 1; i >= 0; i--) {
                        int position = positionList.get(i);
                        total_size += videos.get(position).size;
                    }
                    video_size.setText(FormatUtils.formatFileSize(total_size, false));
                }

                final Dialog detailsDialog = new Dialog(getActivity());
                detailsDialog.setContentView(detailsDialogView);
                detailsDialog.setCancelable(false);
                detailsDialog.show();
                detailsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                btn_ok_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsDialog.dismiss();
                        mode.finish();
                    }
                });
                // Falls through to return false, unlike the play and delete branches.
                break;
        }
        return false;
    }

    /**
     * Runs whenever the action mode ends, from any button, the back key or onPause, and clears all
     * selection highlights.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * position must be non-negative, which rejects the -1 RecyclerView returns when a view has no
     * adapter position; the whole list goes to the player with the chosen index.
     */
    public final void playVideo(int position) {
        if (isAdded() && position >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (videos.get(position).path != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                // The cast requires the list to be Serializable, which holds for ArrayList.
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        // Ending the action mode here also clears the selection through onDestroyActionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from single taps with the view under the finger, which may be null; it toggles
     * selection while the action mode is active and plays otherwise.
     */
    @Override
    public void onClick(View v) {
        // Below API 23 taps are handled directly; from API 23 on they are handled only when the
        // app may write system settings, and otherwise the tap opens that permission screen for
        // this package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (v != null && v.getId() == R.id.video_item) {
                int idx = recyclerView.getChildAdapterPosition(v);
                if (actionMode != null) {
                    toggleSelection(idx);
                    actionMode.invalidate();
                    if (adapter.getSelectedCount() == 0) {
                        actionMode.finish();
                    }
                } else {
                    playVideo(idx);
                }
            }
        } else {
            if (Settings.System.canWrite(context)) {
                if (v != null && v.getId() == R.id.video_item) {
                    int idx = recyclerView.getChildAdapterPosition(v);
                    if (actionMode != null) {
                        toggleSelection(idx);
                        actionMode.invalidate();
                        if (adapter.getSelectedCount() == 0) {
                            actionMode.finish();
                        }
                    } else {
                        playVideo(idx);
                    }
                }

            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivity(intent);
            }
        }
    }

    /**
     * Static, and holds the fragment explicitly to reach its list, action mode and selection.
     */
    public static class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final VideosListFragment fragment;

        public VideoGestureListener(VideosListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // findChildViewUnder returns null for a press on empty space, so no action mode starts
            // there.
            View v = fragment.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (fragment.actionMode == null) {
                if (v != null) {
                    // The mode must exist before toggleSelection, which sets its title.
                    fragment.actionMode = fragment.getActivity().startActionMode(fragment);
                    fragment.toggleSelection(fragment.recyclerView.getChildAdapterPosition(v));
                    super.onLongPress(e);
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            fragment.onClick(fragment.recyclerView.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Deletes MediaStore rows by id off the main thread, then asks MainActivity to reload its
     * videos.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Void, Void> {

        @Override
        public void onPreExecute() {
        }

        @SafeVarargs
        @Override
        public final Void doInBackground(List<Long>... params) {
            try {
                // The context kept from onCreateView, so rows are deleted even if the fragment is
                // detached meanwhile.
                Context context=VideosListFragment.this.context;
                ContentResolver cr = context.getApplicationContext().getContentResolver();
                // Each id becomes a content URI such as EXTERNAL_CONTENT_URI with "/42" appended,
                // and that single row is deleted.
                for (Long videoId : params[0]) {
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
                    cr.delete(deleteUri, null, null);
                }

            } catch (NullPointerException e) {
                // Failures are printed and the task still returns, so onPostExecute runs anyway.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void Void) {
            // getActivity is null if the fragment was detached meanwhile, and then no reload
            // happens.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.loadVideos(true);
            }
        }
    }

    /**
     * Flips one position in the shared selection map and updates the action mode title; actionMode
     * must already be non-null.
     */
    public void toggleSelection(int idx) {
        // A position not present reads as false, so the first call selects it and the next
        // deselects it, removing the key.
        if (adapter.selectedItems.get(idx, false)) {
            adapter.selectedItems.delete(idx);
        } else {
            adapter.selectedItems.put(idx, true);
        }
        adapter.notifyItemChanged(idx);
        // The title shows the count after the toggle, e.g. "2" after selecting a second item.
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title depends on which mode the fragment was created in: the folder name or the
        // all-videos string.
        if(args!=null) {
            ((MainActivity) getActivity()).setActionBarTitle(args.get("folder_name").toString());
        }else {
            ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
        }

        // Resumes the background player when the flag asks for it; a missing player raises a
        // NullPointerException that is printed and ignored.
        try {
            if (AppFlags.resumePlayer) {
                if (!BackgroundPlayer.mediaPlayer.isPlaying()) {
                    BackgroundPlayer.mediaPlayer.start();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
