package app.net.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Something that carries extra tags by key: request builders and requests, so list and report
 * helpers can attach the channel, page type or item a request belongs to.
 */
public interface TagHolder {

    /**
     * The tag under key, or defaultValue when none was set.
     */
    Object getExtraTag(String key, Object defaultValue);

    TagHolder setExtraTag(String key, Object value);

    /**
     * The key-value tags of one holder.
     */
    class TagStore {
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
