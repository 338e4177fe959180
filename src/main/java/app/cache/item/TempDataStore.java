package app.cache.item;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the channel pages keep for the life of the process, in numbered slots keyed by channel
 * or item id: list positions and offsets, flags, the last sub channel of a parent channel, times
 * items were read. The slot numbers are the callers' own. Nothing is written to disk.
 */
public class TempDataStore {

    private static final TempDataStore INSTANCE = new TempDataStore();

    private final Map<Integer, Map<String, Object>> slots = new HashMap<>();

    private TempDataStore() {
    }

    public static TempDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(int slot, String key, Object value) {
        if (key == null) {
            return;
        }
        Map<String, Object> values = slots.get(slot);
        if (values == null) {
            values = new HashMap<>();
            slots.put(slot, values);
        }
        values.put(key, value);
    }

    /**
     * Null when nothing is stored under key in slot.
     */
    public synchronized Object get(int slot, String key) {
        Map<String, Object> values = slots.get(slot);
        return values == null || key == null ? null : values.get(key);
    }

    public synchronized Object remove(int slot, String key) {
        Map<String, Object> values = slots.get(slot);
        return values == null || key == null ? null : values.remove(key);
    }

    /**
     * Stores the current time (milliseconds) under key in slot.
     */
    public void putTimestamp(int slot, String key) {
        put(slot, key, System.currentTimeMillis());
    }

    public synchronized void clear() {
        slots.clear();
    }
}
