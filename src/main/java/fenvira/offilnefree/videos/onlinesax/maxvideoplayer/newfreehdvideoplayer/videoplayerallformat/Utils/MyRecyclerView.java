/*
 * A RecyclerView that damps vertical flings to 90% of their velocity and passes horizontal
 * velocity through unchanged.
 */
package fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends  RecyclerView {
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast truncates toward zero; for example, 5005 px/s gives 4504.5 and becomes 4504.
        return super.fling(velocityX, (int) (velocityY * 0.9));
    }
}
