package report.api.feature.stdevent;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a standard event.
 */
public class StdEventSpec {
    public final Map<String, Object> params = new HashMap<>();

    public StdEventSpec put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
