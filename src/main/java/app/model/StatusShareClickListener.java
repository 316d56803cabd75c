/*
 * Shares a video status through WhatsApp when that app is installed, and otherwise shows a toast
 * asking the user to install it first.
 */
package app.model;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.File;

public class StatusShareClickListener implements View.OnClickListener {
    public final VideoStatusAdapter.StatusViewHolder holder;
    public final int position;

    public StatusShareClickListener(VideoStatusAdapter.StatusViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean whatsAppInstalled;
        // getApplicationInfo throws NameNotFoundException when the package is absent, and that
        // exception serves as the installed check.
        try {
            holder.adapter.activity.getPackageManager().getApplicationInfo("com.whatsapp", 0);
            whatsAppInstalled = true;
        } catch (PackageManager.NameNotFoundException ex) {
            whatsAppInstalled = false;
        }

        // The host activity must be a StatusActivity, since the Uri is handed to its
        // shareToWhatsApp method; any other host throws ClassCastException.
        if(whatsAppInstalled) {
            File file = new File(holder.adapter.statuses.get(position).path);
            Uri shareUri;
            // Android 11 and above reuse the content Uri stored on the item; older versions build
            // one for the file path through the app's FileProvider, whose authority is the package
            // name plus .provider.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                shareUri = holder.adapter.statuses.get(position).uri;
            } else {
                shareUri = FileProvider.getUriForFile(holder.adapter.activity.getApplicationContext(), holder.adapter.activity.getPackageName() + ".provider", file);
            }
            ((StatusActivity) holder.adapter.activity).shareToWhatsApp(shareUri);
        }else{
            Toast.makeText(holder.adapter.activity, holder.adapter.activity.getResources().getString(R.string.install_app_first), Toast.LENGTH_SHORT).show();
        }
    }
}
