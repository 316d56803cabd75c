/*
 * Binds a list of MediaItem entries to rows inflated from folder_item, showing each entry's key
 * and then its timestamp value followed by the total label. onCreateViewHolder inflates a row and
 * caches its three views in FolderViewHolder, and onBindViewHolder fills them for one position.
 * The public selectedItems array is written outside this class. It decides which rows get the
 * selected_item background, and getSelectedCount reads the same array.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaItem;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Read directly by getItemCount and onBindViewHolder, so a change to this list only reaches
     * the screen after the adapter is notified.
     */
    public List<MediaItem> folders;
    public Context context;
    /**
     * Keyed by adapter position. An absent key reads as unselected through the false default
     * passed in onBindViewHolder.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FolderAdapter(Context context, List<MediaItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;

        // Positions 0, 4, 8 and so on take this arm, and every other position takes the else arm,
        // which runs the same steps.
        if (position > 0 && position % 4 == 0 || position == 0) {
            // Visibility and background are set on every bind because RecyclerView reuses holders,
            // so a row must not keep the state of the item it showed before.
            viewHolder.folderLayout.setVisibility(View.VISIBLE);

            MediaItem folder = folders.get(position);
            viewHolder.folderName.setText(folder.key);
            // With a timestamp of 12 the label reads "12", then two spaces, then the total string
            // resource.
            viewHolder.folderTotal.setText(folder.timestamp + "  " + context.getString(R.string.total));

            if (selectedItems.get(position, false)) {
                viewHolder.folderLayout.setBackgroundResource(R.drawable.selected_item);
            } else {
                viewHolder.folderLayout.setBackgroundResource(R.color.colorWhite);
            }
        } else {
            viewHolder.folderLayout.setVisibility(View.VISIBLE);

            MediaItem folder = folders.get(position);
            viewHolder.folderName.setText(folder.key);
            viewHolder.folderTotal.setText(folder.timestamp + "  " + context.getString(R.string.total));

            if (selectedItems.get(position, false)) {
                viewHolder.folderLayout.setBackgroundResource(R.drawable.selected_item);
            } else {
                viewHolder.folderLayout.setBackgroundResource(R.color.colorWhite);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    /**
     * Counts every key stored in selectedItems, so it matches the number of selected rows only
     * while deselected positions are deleted rather than stored as false.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    // Inner ViewHolder class
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView folderName;
        public TextView folderTotal;
        public LinearLayout folderLayout;

        public FolderViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in folder_item, or the field stays null and the first bind throws
            // a NullPointerException.
            folderLayout = itemView.findViewById(R.id.folder_item_layout);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            folderTotal = itemView.findViewById(R.id.tv_total_videos);
        }
    }
}
