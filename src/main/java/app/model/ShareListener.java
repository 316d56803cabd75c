/*
 * Shares the tapped status through the system chooser with an ACTION_SEND intent. It reads the
 * status at the bound position from the adapter's list and picks a Uri for it. It then adds the
 * app name as the subject and a text line with a store link built from the package name.
 */
package app.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.File;

public class ShareListener implements View.OnClickListener{
    public final VideoStatusAdapter.StatusViewHolder holder;
    public final int position;

    public ShareListener(VideoStatusAdapter.StatusViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The File is only used by the pre-R branch below.
        File file =new File(holder.adapter.statuses.get(position).path);
        Uri fileUri;
        // On Android R and later the stored content Uri is shared as is. Earlier versions turn the
        // file path into a content Uri through FileProvider with authority packageName +
        // ".provider". getUriForFile throws IllegalArgumentException if no provider path for that
        // authority covers the file.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
            fileUri = holder.adapter.statuses.get(position).uri;
        } else {
            fileUri = FileProvider.getUriForFile(holder.adapter.activity.getApplicationContext(), holder.adapter.activity.getPackageName()+".provider", file);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,  holder.adapter.activity.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT,  holder.adapter.activity.getResources().getString(R.string.app_name)+" Created By :\n"+"https://play.google.com/store/apps/details?id="+ holder.adapter.activity.getPackageName());
        holder.adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share with..."));
    }
}
