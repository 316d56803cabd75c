package app.player.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.util.FormatUtils;
import app.util.view.AnimationTarget;
import app.util.view.PreDrawListener;
import app.util.view.TransitionState;
import app.util.view.ViewWrapper;

import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.R;
import fenvira.offilnefree.videos.onlinesax.maxvideoplayer.newfreehdvideoplayer.videoplayerallformat.activities.VideoPlayerActivity;

/**
 * The player's control panel: seek, mute, screenshot, previous and next buttons and the position
 * text. It fades in when shown and fades out when hidden; message 2 to its handler refreshes the
 * position.
 */
public class PlayerHost extends FrameLayout {

    /**
     * Milliseconds, used by both the fade-in and the fade-out.
     */
    public static final long FADE_DURATION = 300;

    public Context context;
    public VideoPlayerActivity player;
    public AnimationTarget target;
    public boolean animationCancelled;
    public TextView positionText;
    /**
     * Runs on the main looper, so updatePosition can touch the view. Any message other than 2 is
     * consumed and ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 2) {
            updatePosition();
        }
        return true;
    });

    public PlayerHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        positionText = findViewById(R.id.tv_position);
        findViewById(R.id.btn_rewind).setOnClickListener(new RewindSeekListener(this));
        findViewById(R.id.btn_forward).setOnClickListener(new ForwardSeekListener(this));
        findViewById(R.id.btn_mute).setOnClickListener(new MuteListener(this));
        findViewById(R.id.btn_unmute).setOnClickListener(new UnmuteListener(this));
        findViewById(R.id.btn_screenshot).setOnClickListener(new ScreenshotListener(this));
        findViewById(R.id.btn_prev).setOnClickListener(v -> player.previous());
        findViewById(R.id.btn_next).setOnClickListener(v -> player.next());
    }

    public void updatePosition() {
        // player is null until the activity assigns it after inflation, so an early refresh does
        // nothing.
        if (player != null) {
            positionText.setText(FormatUtils.formatDuration(String.valueOf(player.getCurrentPosition())));
        }
    }

    /**
     * Shows the panel, cutting short a fade-out that is still running; the fade-in starts just
     * before the next draw.
     */
    public void show() {
        // Stops a running fade-out before its end can hide the panel again.
        ViewCompat.animate(this).cancel();
        setVisibility(VISIBLE);
        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(new ViewWrapper(this), new TransitionState() {
            @Override
            public void onReady(ViewWrapper viewWrapper) {
                // setListener(null) drops any listener left on the view's animator by an earlier
                // animation before the fade-in starts.
                ViewCompat.animate(viewWrapper.view).setListener(null).alpha(1f).setDuration(FADE_DURATION).start();
            }
        }));
        // Asks for a draw so the pre-draw listener gets its pass.
        invalidate();
        // Refreshes the position text at once instead of showing a stale time.
        handler.sendEmptyMessage(2);
    }

    /**
     * Fades the panel out and hides it when the fade ends, unless the fade was cut short.
     */
    public void hide() {
        // Cleared at the start of each hide. If it is true when the fade ends, the panel stays
        // visible.
        animationCancelled = false;
        ViewWrapper.AnimationBuilder builder = new ViewWrapper.AnimationBuilder(new ViewWrapper(this));
        // The target ties this animation to the panel's Controls.
        builder.target = target;
        builder.callback = () -> {
            if (!animationCancelled) {
                setVisibility(GONE);
            }
        };
        builder.animator.alpha(0f).setDuration(FADE_DURATION).start();
    }

    /**
     * Ties an animation back to the panel it runs on.
     */
    public static class Controls {
        /**
         * The panel that a PlaybackTarget built from this instance refers to.
         */
        public final PlayerHost host;

        public Controls(PlayerHost host) {
            this.host = host;
        }

        public PlayerHost getHost() {
            return host;
        }

        public class PlaybackTarget implements AnimationTarget {
            public Controls getControls() {
                return Controls.this;
            }
        }
    }
}
