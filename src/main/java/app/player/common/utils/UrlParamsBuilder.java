package app.player.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET url: the base url, then "?" and the parameters in the order they were added,
 * joined by "&". Values go in as given (callers encode what needs it); a null value is sent empty.
 */
public class UrlParamsBuilder {

    public String baseUrl = "";
    public final Map<String, String> params = new LinkedHashMap<>();

    public UrlParamsBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
        return this;
    }

    /**
     * A key added twice keeps its first place and the last value.
     */
    public UrlParamsBuilder addParam(String key, String value) {
        if (key != null && !key.isEmpty()) {
            params.put(key, value == null ? "" : value);
        }
        return this;
    }

    /**
     * The base url alone when there are no parameters; "&" instead of "?" when the base url
     * already has a query.
     */
    public String build() {
        if (params.isEmpty()) {
            return baseUrl;
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append(baseUrl.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
