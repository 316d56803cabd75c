/*
 * Click handler that shares the status item at a fixed adapter position through the system chooser
 * as a single image, with the app name as subject and a store link as text. On Android 11 and up
 * the item's stored URI is shared directly. Older builds wrap its file path in a FileProvider
 * content URI.
 */
package app.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.File;

public
class ShareClickListener implements View.OnClickListener {
    public final StatusAdapter.StatusViewHolder holder;
    /**
     * Index captured at bind time and read again on each click, so whatever item sits at that
     * index when clicked is the one shared.
     */
    public final int position;

    public ShareClickListener(StatusAdapter.StatusViewHolder holder, int position) {
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        final File file = new File(holder.adapter.items.get(position).path);
        Uri outStuff;
        // getUriForFile needs a FileProvider registered under the package name plus ".provider"
        // whose configured paths cover the file; otherwise it throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            outStuff = holder.adapter.items.get(position).uri;

        else
            outStuff = FileProvider.getUriForFile(holder.adapter.activity.getApplicationContext(), holder.adapter.activity.getPackageName() + ".provider", file);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The read grant lets the receiving app open the content URI without holding storage
        // permission itself.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,holder.adapter.activity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, outStuff);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                holder.adapter.activity.getResources().getString(R.string.app_name) + " Created By :\n" + "https://play.google.com/store/apps/details?id=" + holder.adapter.activity.getPackageName());
        holder.adapter.activity.startActivity(Intent.createChooser(sharingIntent, "Share with..."));
    }};
