package app.valtalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the string params of a report event, one put at a time.
 */
public class ReportParams {

    public final Map<String, String> params = new HashMap<>();

    public ReportParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
