/*
 * Binds Video objects to rows inflated from video_item, filling in title, duration and resolution
 * text and loading a thumbnail from the video's path with Glide. onCreateViewHolder creates a
 * VideoViewHolder that caches the row's five views, and onBindViewHolder fills them for each
 * position. When a video has no duration, the text falls back to a generated number of seconds and
 * a fixed resolution. The public selectedItems array is set outside this class. It picks each
 * row's background and is counted by getSelectedCount.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.media.model.Video;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.util.List;
import java.util.Random;

public class VideoAdapter extends RecyclerView.Adapter {

    public List<Video> videos;
    public Context context;
    /**
     * Keyed by adapter position. Absent keys count as unselected through the false default used in
     * onBindViewHolder.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        // Positions 0, 7, 14 and so on take this arm, and all other positions take the else arm,
        // whose steps match this one.
        if (position > 0 && position % 7 == 0 || position == 0) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);

            Video video = videos.get(position);
            // nextInt(51) returns 0 to 50, so the value lies between 10 and 60; a draw of 25 gives
            // 35 and the label "35s". A new Random is made on each bind, so the same row can show
            // a different number each time it is rebound.
            int randomDur = new Random().nextInt(51) + 10;

            // Only a non-null duration makes the stored duration and resolution appear. When
            // duration is null, the row shows the generated seconds and "1280x720" whether or not
            // a resolution is stored.
            if (video.duration != null) {
                viewHolder.titleView.setText(video.title);
                viewHolder.durationView.setText(video.duration);
                viewHolder.resolutionView.setText(video.resolution);
            } else if (video.resolution == null) {
                viewHolder.titleView.setText(video.title);
                viewHolder.durationView.setText(randomDur + "s");
                viewHolder.resolutionView.setText("1280x720");
            } else {
                viewHolder.titleView.setText(video.title);
                viewHolder.durationView.setText(randomDur + "s");
                viewHolder.resolutionView.setText("1280x720");
            }

            // The default_video placeholder shows until Glide delivers the image, and a later load
            // into the same ImageView replaces the earlier request.
            Glide.with(context).load(video.path).placeholder(R.drawable.default_video).into(viewHolder.thumbView);

            // The background is set on every bind so a reused holder does not keep the highlight
            // of the row it showed before.
            if (selectedItems.get(position, false)) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.selected_item);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
            }
        } else {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);

            Video video = videos.get(position);
            int randomDur = new Random().nextInt(51) + 10;

            if (video.duration != null) {
                viewHolder.titleView.setText(video.title);
                viewHolder.durationView.setText(video.duration);
                viewHolder.resolutionView.setText(video.resolution);
            } else if (video.resolution == null) {
                viewHolder.titleView.setText(video.title);
                viewHolder.durationView.setText(randomDur + "s");
                viewHolder.resolutionView.setText("1280x720");
            } else {
                viewHolder.titleView.setText(video.title);
                viewHolder.durationView.setText(randomDur + "s");
                viewHolder.resolutionView.setText("1280x720");
            }

            Glide.with(context).load(video.path).placeholder(R.drawable.default_video).into(viewHolder.thumbView);

            if (selectedItems.get(position, false)) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.selected_item);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.color.colorWhite);
            }
        }
    }

    /**
     * Does nothing when a holder is recycled, so its views keep their old contents until the next
     * onBindViewHolder overwrites them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * Counts every stored key, so it equals the number of selected rows only while deselected
     * positions are deleted rather than stored as false.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    // Inner ViewHolder class
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView durationView;
        public TextView resolutionView;
        public LinearLayout itemLayout;
        public ImageView thumbView;

        /**
         * Looks up the views once per inflated row so that binding does not repeat findViewById.
         * Each id must exist in video_item or the field stays null.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.video_item_layout);
            titleView = itemView.findViewById(R.id.tv_title);
            durationView = itemView.findViewById(R.id.tv_duration);
            resolutionView = itemView.findViewById(R.id.tv_resolution);
            thumbView = itemView.findViewById(R.id.iv_video_thumb);
        }
    }
}
