/*
 * Opens DisplayActivity on the tapped image status.
 */
package app.model;

import android.content.Intent;
import android.view.View;

import app.util.view.FileUtils;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.status.DisplayActivity;

public class StatusPreviewClickListener implements View.OnClickListener {
    public final StatusAdapter.StatusViewHolder holder;
    public final int position;

    public StatusPreviewClickListener(StatusAdapter.StatusViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.activity, DisplayActivity.class);
        // The chosen status travels through static FileUtils fields rather than intent extras, so
        // both are set before the activity starts; this image listener sets statusType to 1.
        FileUtils.statusType = 1;
        // The adapter position is the index into FileUtils.imageStatuses, since that list backs the
        // image adapter.
        FileUtils.statusIndex = position;
        holder.adapter.activity.startActivity(intent);
    }
}
