/*
 * Collects one signal for each interstitial and rewarded id and reports them together to a
 * SignalsHandler. collectSignals counts each id on a RequestCounter and calls loadSignal, which
 * stores a SignalEntry in the shared SignalStore and passes a SignalLoadCallback that fills the
 * entry. SignalsCompletion, set as the counter's completion, turns the stored entries into one
 * JSON string.
 */
package ads.signals;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import d.c.b.a.a.f_2;

import unity.scar.adapter.lib.common.RequestCounter;
import unity.scar.adapter.lib.common.signals.SignalsProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignalCollector implements SignalsProvider {

    /**
     * Static, so every instance uses the store passed to the most recent constructor.
     */
    public static SignalStore signalStore;

    public static Map<String, String> signals;

    public SignalCollector( SignalStore store) {
        signalStore = store;
    }

    @Override
    public void collectSignals( Context context,  String[] interstitials,  String[] rewards,  SignalsHandler cb) {
        // Each id adds one enter here, matched by one leave in its SignalLoadCallback.
        RequestCounter counter = new RequestCounter();
        for(String id : interstitials) {
            counter.enter();
            loadSignal(context, id, d.c.b.a.a.b_2.INTERSTITIAL, counter);
        }
        for(String id : rewards) {
            counter.enter();
            loadSignal(context, id, d.c.b.a.a.b_2.REWARDED, counter);
        }
        // The completion is attached only after every load has been started.
        SignalsCompletion completion = new SignalsCompletion(cb);
        counter.completion = completion;
        // Nothing pending: report right away.
        if (counter.count <= 0) {
            completion.run();
        }
    }
    public final void loadSignal( Context context,  String id,  d.c.b.a.a.b_2 format,  RequestCounter counter) {
        f_2 signalRequest = new f_2(new f_2.a_2());
        SignalEntry entry = new SignalEntry(id);
        SignalLoadCallback cb = new SignalLoadCallback( entry, counter);
        // The entry is stored before the request starts, so the callback fills an entry already in
        // the map; a repeated id replaces the earlier entry, but both callbacks still leave the
        // counter.
        signalStore.entries.put(id, entry);
        d.c.b.a.a.e0.b_2.a(context, format, signalRequest, cb);
    }

    public class SignalsCompletion implements Runnable {

        public SignalsHandler handler;

        public SignalsCompletion( SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Rebuilt on each run; ids whose query info is null map to null.
            signals = new HashMap<String, String>();
            String error = null;
            // Reads every entry in the shared store, including entries kept from earlier calls;
            // error keeps the last non-null error met in HashMap order.
            for(Map.Entry<String, SignalEntry> e : signalStore.entries.entrySet()) {
                SignalEntry entry = e.getValue();
                signals.put(entry.key, entry.queryInfo != null ? entry.queryInfo.a.a : null);
                if(entry.error != null) {
                    error = entry.error;
                }
            }
            // When any entry exists, the JSON of id to value is sent and errors are not reported.
            if(signals.size() > 0) {
                JSONObject obj = new JSONObject(signals);
                handler.onSignalsCollected(obj.toString());
            } else {
                if(error == null) {
                    handler.onSignalsCollected("");
                } else {
                    handler.onSignalsCollectionFailed(error);
                }
            }
        }
    }

}
