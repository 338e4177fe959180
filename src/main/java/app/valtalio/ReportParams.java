package app.valtalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the string params of a report event, one put at a time.
 */
public class ReportParams {

    public final HashMap<String, String> params = new HashMap<>();

    public ReportParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Adds every entry of the map (a null map adds nothing), a null value as ""; later values
     * replace earlier ones.
     */
    public ReportParams putAll4(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() != null) {
                    params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return this;
    }

    /**
     * Same as put; the search reports chain their params with it.
     */
    public ReportParams put3(String key, String value) {
        return put(key, value);
    }
}
