package app.valtalio;

import java.util.HashMap;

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
     * Same as put; the search reports chain their params with it.
     */
    public ReportParams put3(String key, String value) {
        return put(key, value);
    }
}
