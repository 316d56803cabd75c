/*
 * Start and end offsets plus an empty onReady hook for subclasses to override.
 */
package app.util.view;

public class TransitionState {
    public int mEndOffset;
    public int mStartOffset;

    public void onReady(ViewWrapper viewWrapper) {
    }
}
