package app.valtalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a String map of report params; null values are kept as "".
 */
public class ParamsMapBuilder {
    public final Map<String, String> params = new HashMap<>();

    public ParamsMapBuilder put3(String key, Object value) {
        if (key != null) {
            params.put(key, value == null ? "" : String.valueOf(value));
        }
        return this;
    }

    /**
     * Adds every entry of the map (a null map adds nothing); later values replace earlier ones.
     */
    public ParamsMapBuilder putAll4(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                put3(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
