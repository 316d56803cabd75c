package ads.signals;

/**
 * Result holder for one placement id; at most one of ad and signal is set by a callback.
 */
public class SignalEntry {

    public String key;
    public d.c.b.a.a.e0.b_2 ad;
    // Failure message reported by the query callback.
    public String signal;

    public SignalEntry( String key) {
        this.key = key;
    }
}
