/*
 * Click handler that shares the status item at a fixed adapter position directly to the
 * com.whatsapp package. It first checks that this package is installed. If it is, it builds the
 * item URI as ShareClickListener does and calls the host StatusActivity's shareToWhatsApp.
 * Otherwise it shows the install_app_first string through showCustomToast.
 */
package app.model;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

import java.io.File;

public
class WhatsAppShareListener implements View.OnClickListener {
    public final StatusAdapter.StatusViewHolder holder;
    /**
     * Captured when bound and read at click time, so the item then at this index is the one
     * shared.
     */
    public final int position;

    public WhatsAppShareListener(StatusAdapter.StatusViewHolder holder, int position) {
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        PackageManager packageManager = holder.adapter.activity.getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the whole installed test; the returned info is not used.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        if(app_installed){
            // file is used only on builds before Android 11; newer builds share the item's stored
            // URI instead.
            final File file = new File(holder.adapter.items.get(position).path);
            Uri outStuff;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                outStuff = holder.adapter.items.get(position).uri;
            else outStuff = FileProvider.getUriForFile(holder.adapter.activity.getApplicationContext(), holder.adapter.activity.getPackageName() + ".provider", file);
            ((StatusActivity)holder.adapter.activity).shareToWhatsApp(outStuff);
        }
        else {

            ((StatusActivity)holder.adapter.activity).showCustomToast(holder.adapter.activity.getResources().getString(R.string.install_app_first));
        }


    }
}
