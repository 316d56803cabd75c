/*
 * Placement id to SignalEntry map, shared through SignalCollector's static field.
 */
package ads.signals;

import java.util.HashMap;
import java.util.Map;

public class SignalStore {

    public  Map<String, SignalEntry> entries = new HashMap<String, SignalEntry>();

}
