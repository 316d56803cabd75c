// Stand-in for Unity's SCAR adapter request counter: counts pending requests and runs the
// completion when the last one leaves.
package unity.scar.adapter.lib.common;

public class RequestCounter {

    /** Number of pending requests. */
    public volatile int count;
    /** Run when the count drops to zero; callers may set it after the requests are issued. */
    public volatile Runnable completion;

    public RequestCounter() {}

    /** A request has started. */
    public synchronized void enter() {
        count++;
    }

    /** A request has finished; runs the completion, if set, when none are pending any more. */
    public void leave() {
        Runnable toRun = null;
        synchronized (this) {
            count--;
            if (count == 0) {
                toRun = completion;
            }
        }
        if (toRun != null) {
            toRun.run();
        }
    }
}
