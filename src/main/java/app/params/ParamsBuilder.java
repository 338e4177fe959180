/*
 * Collects request parameters into one HashMap through chained calls. put drops empty keys, null
 * values and empty strings, while the bulk copies from another builder, a ParamsSource or a map
 * pass entries through unfiltered. putProvided and putIfEnabled both go through put, so the same
 * filtering applies to them. getParams, getParams3 and build all return the same live map that the
 * builder keeps writing to.
 */
package app.params;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {

    public Map<String, Object> params = new HashMap<>();

    /**
     * Non-string values such as 0 or false are kept, and a repeated key overwrites the earlier
     * value.
     */
    public ParamsBuilder put(String key, @Nullable Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value != null) {
                // 空字符串不放入
                if (value instanceof String && TextUtils.isEmpty((String) value)) {
                    return this;
                }
                params.put(key, value);
            }
        }
        return this;
    }

    public ParamsBuilder putAll(@Nullable ParamsBuilder paramsBuilder) {
        if (paramsBuilder != null) {
            return putAll(paramsBuilder.params);
        }
        return this;
    }

    public ParamsBuilder putAll(@Nullable ParamsSource paramsSource) {
        if (paramsSource != null) {
            return putAll(paramsSource.getParams());
        }
        return this;
    }

    /**
     * Entries are copied as they are, so unlike put, a null or empty-string value in the source
     * map still lands in params.
     */
    public ParamsBuilder putAll(@Nullable Map<String, ?> paramsMap) {
        if (paramsMap != null && !CollectionUtils2.isEmpty(paramsMap)) {
            params.putAll(paramsMap);
        }
        return this;
    }

    public ParamsBuilder putProvided(String key, @Nullable ValueProvider provider) {
        if (provider != null) {
            // The provider receives the key itself, and whatever it returns still goes through
            // put's null and empty-string checks.
            put(key, provider.resolve(key));
        }
        return this;
    }

    /**
     * 仅在Debug版放入参数
     */
    public ParamsBuilder putIfEnabled(String key, String value) {
        if (DeviceConfig.isDebugMode()) {
            put(key, value);
        }
        return this;
    }

    public interface ValueProvider {

        /**
         * get value by key
         */
        Object resolve(String key);
    }

    public interface ParamsSource {

        /**
         * get params
         */
        Map<String, ?> getParams();
    }

    public Map<String, Object> getParams3() {
        return params;
    }

    /**
     * Returns the builder's own map rather than a snapshot, so later puts show up in a map that
     * was already handed out.
     */
    public Map<String, Object> getParams() {
        return getParams3();
    }

    /**
     * The params put so far (the builder's own map).
     */
    public Map<String, Object> build() {
        return getParams3();
    }
}
