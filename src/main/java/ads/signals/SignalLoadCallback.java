/*
 * Writes one result into its SignalEntry, either an error through a or query info through b, and
 * leaves the shared counter on each call.
 */
package ads.signals;

import unity.scar.adapter.lib.common.RequestCounter;

public class SignalLoadCallback extends d.c.b.a.a.e0.c_2 {
    public RequestCounter pending;
    public SignalEntry entry;

    public SignalLoadCallback( SignalEntry entry,  RequestCounter pending) {
        this.pending = pending;
        this.entry = entry;
    }

    @Override
    public void a(String error) {
        entry.error = error;
        pending.leave();
    }

    @Override
    public void b( d.c.b.a.a.e0.b_2 queryInfo) {
        entry.queryInfo = queryInfo;
        pending.leave();
    }

}
