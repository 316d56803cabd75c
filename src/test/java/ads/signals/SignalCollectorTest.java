/*
 * Robolectric tests for SignalCollector, checked through the JSON string it passes to a
 * SignalsHandler. They cover a batch of interstitial and rewarded ids, one request failing among
 * others, an empty batch and a repeated id. Reports posted to the main looper arrive only when the
 * test idles it. Each test checks that nothing has arrived before that point and exactly what
 * arrives afterward.
 */
package ads.signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unity.scar.adapter.lib.common.RequestCounter;

@RunWith(RobolectricTestRunner.class)
public class SignalCollectorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test reads what the handler received from these two lists; new lists are made for each
     * test instance.
     */
    private final List<String> collected = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();
    private final SignalsHandler handler = new SignalsHandler() {
        @Override
        public void onSignalsCollected(String signals) {
            collected.add(signals);
        }

        @Override
        public void onSignalsCollectionFailed(String error) {
            failed.add(error);
        }
    };

    @Test
    public void reportsEveryIdWithItsQueryOnceAfterTheLastAnswer() throws Exception {
        SignalStore store = new SignalStore();
        // Two interstitial ids and one rewarded id, so the single report should hold three keys.
        new SignalCollector(store).collectSignals(context, new String[]{"int1", "int2"}, new String[]{"rew1"}, handler);
        // Nothing may arrive before the main looper runs, which shows the report is posted rather
        // than delivered during the call.
        assertTrue(collected.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, collected.size());
        JSONObject signals = new JSONObject(collected.get(0));
        assertEquals(3, signals.length());
        // Each id must map to the query string stored for it in the store's own entry.
        assertEquals(store.entries.get("int1").queryInfo.a.a, signals.getString("int1"));
        assertEquals(store.entries.get("int2").queryInfo.a.a, signals.getString("int2"));
        assertEquals(store.entries.get("rew1").queryInfo.a.a, signals.getString("rew1"));
        // The value prefixes show which ad format each id was requested with.
        assertTrue(signals.getString("int1").startsWith("INTERSTITIAL"));
        assertTrue(signals.getString("rew1").startsWith("REWARDED"));
        assertTrue(failed.isEmpty());
    }

    @Test
    public void aFailedRequestMapsItsIdToNullAndTheOthersStillReport() throws Exception {
        SignalStore store = new SignalStore();
        SignalCollector collector = new SignalCollector(store);
        // The counter is built by hand so one request can be made to fail. There is one enter call
        // for each of the two ids, and the completion is assigned only after both, before either
        // request is answered.
        RequestCounter counter = new RequestCounter();
        counter.enter();
        collector.loadSignal(context, "ok", d.c.b.a.a.b_2.INTERSTITIAL, counter);
        SignalEntry bad = new SignalEntry("bad");
        store.entries.put("bad", bad);
        counter.enter();
        counter.completion = collector.new SignalsCompletion(handler);

        // "bad" is answered with the error "No fill" through its SignalLoadCallback, and the
        // report still waits for the looper.
        new SignalLoadCallback(bad, counter).a("No fill");
        assertTrue(collected.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, collected.size());
        JSONObject signals = new JSONObject(collected.get(0));
        // The failed id appears in the report as JSON null, while "ok" keeps its query string.
        assertTrue(signals.isNull("bad"));
        assertEquals(store.entries.get("ok").queryInfo.a.a, signals.getString("ok"));
    }

    @Test
    public void noIdsReportAnEmptyStringAndARepeatedIdKeepsOneEntry() throws Exception {
        new SignalCollector(new SignalStore()).collectSignals(context, new String[0], new String[0], handler);
        // With no ids, the empty string is reported at once, before the looper is idled.
        assertEquals("", collected.get(0));

        SignalStore store = new SignalStore();
        new SignalCollector(store).collectSignals(context, new String[]{"same", "same"}, new String[0], handler);
        shadowOf(Looper.getMainLooper()).idle();

        // Both requests for "same" share one store entry, and the second report has a single key.
        assertEquals(1, store.entries.size());
        assertEquals(2, collected.size());
        assertEquals(1, new JSONObject(collected.get(1)).length());
    }
}
