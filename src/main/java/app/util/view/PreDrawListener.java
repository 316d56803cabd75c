/*
 * Waits for the next pre-draw pass of a wrapped view, then removes itself and hands the wrapper to
 * a TransitionState. Because it removes itself before calling back, it fires once for each
 * registration.
 */
package app.util.view;

import android.view.View;
import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final TransitionState callback;
    public final ViewWrapper holder;

    public PreDrawListener( ViewWrapper itemHolder,  TransitionState transitionStateCallback) {
        this.holder = itemHolder;
        this.callback = transitionStateCallback;
    }

    @Override
    public boolean onPreDraw() {
        View view = this.holder.view;
        // With no view it stays registered and returns false again on later passes.
        if(view != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            if (callback != null)
                this.callback.onReady(this.holder);
        }
        // Returning false cancels this drawing pass.
        return false;
    }
}
