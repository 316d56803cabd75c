/*
 * Opens the tapped status in DisplayActivity: the row position goes into FileUtils.statusIndex
 * with statusType 2, and the intent carries no extras. Both static fields are set before
 * startActivity, so they are in place when DisplayActivity starts.
 */
package app.model;

import android.content.Intent;
import android.view.View;

import app.util.view.FileUtils;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.status.DisplayActivity;

public class OpenStatusListener implements View.OnClickListener{
    public final VideoStatusAdapter.StatusViewHolder holder;
    public final int position;

    public OpenStatusListener(VideoStatusAdapter.StatusViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.activity, DisplayActivity.class);
        FileUtils.statusType=2;
        FileUtils.statusIndex=position;
        holder.adapter.activity.startActivity(intent);
    }
}
