/*
 * Wraps a View for property animations and sends animator events on to simple callbacks.
 * AnimationBuilder creates a ViewPropertyAnimatorCompat for the wrapped view and registers a
 * ViewAnimatorListener that holds the builder. An animation end then runs the builder's
 * EndCallback, and a cancel notifies the player host reached through the builder's target.
 */
package app.util.view;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import app.player.controls.PlayerHost;

public class ViewWrapper {

    public View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
    public static class ViewAnimatorListener implements ViewPropertyAnimatorListener {
        public AnimationBuilder builder;
        public ViewAnimatorListener( AnimationBuilder b) {
            builder = b;
        }

        @Override
        public void onAnimationCancel(View view) {
            if(builder != null) {
                if(builder.target != null) {
                    // Flags the cancellation on the player and posts message 2 to its handler.
                    PlayerHost host = ((PlayerHost.Controls.PlaybackTarget)(builder.target)).getControls().getHost();
                    host.animationCancelled = true;
                    host.handler.sendEmptyMessage(2);
                }
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            if(builder != null) {
                if(builder.callback != null)
                    builder.callback.onFinished();
            }
        }

        @Override
        public void onAnimationStart(View view) {
        }
    }

    public static class AnimationBuilder {
        /**
         * Stays null until a caller sets it; the end event then does nothing.
         */
        public EndCallback callback = null;
        
        public final ViewPropertyAnimatorCompat animator;
        public final ViewWrapper owner;
        /**
         * When left null, a cancel event is ignored.
         */
        public AnimationTarget target = null;

        public AnimationBuilder( ViewWrapper wrapper) {
            this.animator = ViewCompat.animate(wrapper.view);
            this.owner = wrapper;
            ViewAnimatorListener listener = new ViewAnimatorListener(this);
            // A wrapper without a view gets no listener.
            View view = wrapper.view;
            if (view != null)
                this.animator.setListener(listener);
        }

        public AnimationBuilder copyStartDelay( View view) {
            ViewWrapper wrapper = new ViewWrapper(view);
            AnimationBuilder copy = new AnimationBuilder(wrapper);
            long delay = this.animator.getStartDelay();
            copy.animator.setStartDelay(delay);
            return new AnimationBuilder(wrapper);
        }
    }

}
