package app.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Holders for the extra tags a request carries.
 */
public class TagHolder {

    /**
     * Key-value tags of one request builder.
     */
    public static class TagStore {
        public final Map<String, Object> tags = new HashMap<>();

        public synchronized void put(String key, Object value) {
            tags.put(key, value);
        }

        /**
         * Returns defaultValue when the key was never put; a key put with null returns null.
         */
        public synchronized Object get(String key, Object defaultValue) {
            return tags.containsKey(key) ? tags.get(key) : defaultValue;
        }
    }
}
