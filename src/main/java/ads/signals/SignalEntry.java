package ads.signals;

/**
 * Result holder for one placement id; at most one of queryInfo and error is set by a callback.
 */
public class SignalEntry {

    public String key;
    public d.c.b.a.a.e0.b_2 queryInfo;
    public String error;

    public SignalEntry( String key) {
        this.key = key;
    }
}
