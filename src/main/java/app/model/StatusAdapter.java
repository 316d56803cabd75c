/*
 * Binds StatusItem entries to grid cells that show a thumbnail and share, save and WhatsApp
 * buttons, with the play badge hidden. The adapter keeps the list it is given by reference, so its
 * owner changes that list in place and then calls notifyDataSetChanged. Each bind attaches new
 * click listeners that carry the holder and position, which they use to reach the activity and the
 * item.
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

public class StatusAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Held by reference; callers change it in place and then notify.
     */
    public ArrayList<StatusItem> items;

    public LayoutInflater inflater;

    public StatusAdapter(Activity activity, ArrayList<StatusItem> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only creates StatusViewHolder.
        StatusViewHolder holder = (StatusViewHolder)viewHolder;
        holder.playButton.setVisibility(View.GONE);
        // Android 11 and above load the thumbnail from the content Uri and older versions from the
        // file path, matching which fields ImageStatusFragment fills.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Glide.with(holder.adapter.activity).load(holder.adapter.items.get(position).uri).into(holder.logo);
        }else {
            Glide.with(holder.adapter.activity).load(holder.adapter.items.get(position).path).into(holder.logo);
        }
        // Listeners are replaced on every bind, so a recycled cell acts on its new position rather
        // than on the old one.
        holder.whatsappButton.setOnClickListener(new WhatsAppShareListener(holder, position));
        holder.saveButton.setOnClickListener(new SaveClickListener(holder, position));
        holder.shareButton.setOnClickListener(new ShareClickListener(holder, position));
        holder.logo.setOnClickListener(new StatusPreviewClickListener(holder, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder(inflater.inflate(R.layout.item_status, parent, false));
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder{
        /**
         * Back-reference that lets listener classes outside the adapter reach its activity and
         * items.
         */
        public StatusAdapter adapter = StatusAdapter.this;
        public ImageView logo;
        public ImageView saveButton;
        public ImageView shareButton;
        public ImageView whatsappButton;
        public ImageView playButton;

        public StatusViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.iStatus_ivLogo);
            shareButton = view.findViewById(R.id.iStatus_ivShare);
            whatsappButton = view.findViewById(R.id.iStatus_ivWhatsapp);
            saveButton = view.findViewById(R.id.iStatus_ivSave);
            playButton = view.findViewById(R.id.iStatus_ivPlay);

        }
    }
}
