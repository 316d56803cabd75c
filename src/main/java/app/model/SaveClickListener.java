/*
 * Click handler that saves the item at a fixed adapter position by passing its path, uri and name
 * to the host activity's saveImage. The host must be a StatusActivity, or the cast throws
 * ClassCastException.
 */
package app.model;

import android.view.View;

public
class SaveClickListener implements View.OnClickListener {
    public final StatusAdapter.StatusViewHolder holder;
    public final int position;

    public SaveClickListener(StatusAdapter.StatusViewHolder holder, int position) {
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        ((StatusActivity)holder.adapter.activity).saveImage(holder.adapter.items.get(position).path, holder.adapter.items.get(position).uri, holder.adapter.items.get(position).name);
    }
}
