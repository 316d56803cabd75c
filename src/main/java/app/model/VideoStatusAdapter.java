/*
 * Binds VideoStatusItem entries into rows inflated from item_status. Each bind shows the play icon
 * and loads a Glide thumbnail. It then replaces the row's listeners with new ones that capture the
 * holder and the current position. The listeners index statuses by that captured position, so the
 * list and the bound rows must stay in step.
 */
package app.model;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.util.ArrayList;

/**
 * Grid adapter for video statuses; each row binds a thumbnail and four click handlers that read back
 * through the holder's adapter.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the Glide context and the inflater source, and the listeners use it to start
     * activities. SaveListener casts it to StatusActivity.
     */
    public Activity activity;
    public ArrayList<StatusPlaceholder> items = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Kept by reference, not copied; getItemCount and every listener index into this same list.
     */
    public ArrayList<VideoStatusItem> statuses;




    public VideoStatusAdapter(Activity activity, ArrayList<VideoStatusItem> statuses) {
        this.activity = activity;
        this.statuses = statuses;
        inflater = LayoutInflater.from(activity);

        // items gets one empty placeholder per status.
        for (int i = 0; i<this.statuses.size(); i++){
            StatusPlaceholder statusPlaceholder = new StatusPlaceholder();
            items.add(statusPlaceholder);
        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns StatusViewHolder.
        StatusViewHolder holder = (StatusViewHolder) viewHolder;
        // The play icon is made visible on every bind; nothing in this adapter hides it.
        holder.playButton.setVisibility(View.VISIBLE);

        // From Android R the thumbnail loads from the content Uri, before that from the file path.
        // Glide.with(activity) ties the load to the activity's lifecycle.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
            Glide.with(holder.adapter.activity).load(holder.adapter.statuses.get(position).uri).into(holder.logo);
        } else {
            Glide.with(holder.adapter.activity).load(holder.adapter.statuses.get(position).path).into(holder.logo);

        }

        // setOnClickListener replaces the listener left from the row's previous position, so a
        // recycled holder acts on the position it was last bound to.
        holder.whatsappButton.setOnClickListener(new StatusShareClickListener(holder, position));
        holder.saveButton.setOnClickListener(new SaveListener(holder, position));
        holder.shareButton.setOnClickListener(new ShareListener(holder, position));
        holder.logo.setOnClickListener(new OpenStatusListener(holder, position));


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new StatusViewHolder(inflater.inflate(R.layout.item_status, parent, false));
    }


    public class StatusViewHolder extends RecyclerView.ViewHolder{

        // Owning adapter, read by the click listeners
        final VideoStatusAdapter adapter = VideoStatusAdapter.this;

        /**
         * The views are looked up once per holder in the constructor and reused on every bind.
         */
        public ImageView logo, shareButton, whatsappButton, saveButton;
        public ImageView playButton;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.iStatus_ivLogo);
            shareButton = itemView.findViewById(R.id.iStatus_ivShare);
            whatsappButton = itemView.findViewById(R.id.iStatus_ivWhatsapp);
            saveButton = itemView.findViewById(R.id.iStatus_ivSave);
            playButton = itemView.findViewById(R.id.iStatus_ivPlay);
        }
    }

}
