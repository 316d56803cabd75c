/*
 * Saves the tapped status by passing its path, uri and name from the adapter's list to
 * StatusActivity.saveVideo. The cast needs the adapter's activity to be a StatusActivity, or the
 * click throws ClassCastException.
 */
package app.model;

import android.os.Build;
import android.view.View;

public class SaveListener implements View.OnClickListener{
    public final VideoStatusAdapter.StatusViewHolder holder;
    public final int position;

    public SaveListener(VideoStatusAdapter.StatusViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Both branches make the same call, so the SDK level does not change what is saved.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R) {
            ((StatusActivity)holder.adapter.activity).saveVideo(holder.adapter.statuses.get(position).path,holder.adapter.statuses.get(position).uri, holder.adapter.statuses.get(position).name);



        }else {

            ((StatusActivity)holder.adapter.activity).saveVideo(holder.adapter.statuses.get(position).path,holder.adapter.statuses.get(position).uri, holder.adapter.statuses.get(position).name);

        }
    }
}
