/*
 * A Toast whose view is the custom_toast layout with the message placed in toast_txtMessage.
 * showMessage only builds and sets that view, so the caller must still call show(). The inflater
 * comes from the stored context.
 */
package app.status.ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;

public class CustomToast extends Toast {

    public Context context;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("ResourceType")
    public void showMessage(String message){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        // If no inflater is returned, v stays null and the findViewById call below throws
        // NullPointerException.
        if (inflater != null) {
            // It is inflated with no parent because a toast view has none.
            v = inflater.inflate(R.layout.custom_toast,null);
        }

        TextView txtMessage = v.findViewById(R.id.toast_txtMessage);
        txtMessage.setText(message);
        super.setView(v);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
    }
}
