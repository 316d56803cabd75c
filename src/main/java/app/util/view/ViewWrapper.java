package app.util.view;

import android.view.View;

import b.i.j.a0;
import b.i.j.c0;
import b.i.j.d0;

import app.player.controls.PlayerHost;

/**
 * Holds a view and the animation helpers built on it.
 */
public class ViewWrapper {

    public View view;
	public ViewWrapper(View view) {
		this.view = view;
	}
    /**
     * Forwards the animator's callbacks; b runs the end callback and a does nothing.
     */
    public static class ViewAnimatorListener implements d0 {
        public AnimationBuilder builder;
        public ViewAnimatorListener( AnimationBuilder b) {
            builder = b;
        }

        @Override
        public void c(View view) {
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
        public void b(View view) {
        	if(builder != null) {
        	if(builder.callback != null)
        		builder.callback.onFinished();
        	}
            }

        @Override
        public void a(View view) {
        }
    }

    /**
     * Wraps the animator for the owner's view and registers the forwarding listener.
     */
    public static class AnimationBuilder {
        public EndCallback callback = null;
        
        public final c0 animator;
        public final ViewWrapper owner;
        public AnimationTarget target = null;

        public AnimationBuilder( ViewWrapper wrapper) {
            this.animator = a0.b(wrapper.view);
            this.owner = wrapper;
            ViewAnimatorListener listener = new ViewAnimatorListener(this);
            // The animator holds its view weakly, so the view may already be gone and the listener
            // is then not attached.
            View view = this.animator.a.get();
            if (view != null)
                this.animator.e(view, listener);
        }

        /**
         * Copies this animation's start delay onto a new animator for the given view, or 0 if this
         * view is gone.
         */
        public AnimationBuilder copyStartDelay( View view) {
            ViewWrapper wrapper = new ViewWrapper(view);
            AnimationBuilder copy = new AnimationBuilder(wrapper);
            View current = this.animator.a.get();
            long delay = current != null ? current.animate().getStartDelay() : 0L;
            View copied = copy.animator.a.get();
            if (copied != null)
                copied.animate().setStartDelay(delay);
            // A further new builder is returned here, not the copy that received the delay.
            return new AnimationBuilder(wrapper);
        }
    }

}
