/*
 * A RecyclerView decoration that pads every item equally on all four sides. The padding comes from
 * a dimension resource resolved to pixels once, in the constructor.
 */
package app.status.ui.toast;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public  int spacing;

    public SpacingItemDecoration(Context context, @DimenRes int spacingId) {
        // getDimensionPixelSize rounds to whole pixels; for example, 3dp at density 2.75 is 8.25
        // and becomes 8 px.
        spacing = context.getResources().getDimensionPixelSize(spacingId);
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every item gets spacing on each side, so neighbours are 2 × spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);

    }
}
