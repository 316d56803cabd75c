/*
 * Callback that ViewAnimatorListener runs when an animation ends.
 */
package app.util.view;

public interface EndCallback {
    abstract void onFinished();

}
