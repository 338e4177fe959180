/*
 * Collects an event id, an optional target value and a parameter map through EventParamsBuilder,
 * then report() sends them in one ReportApi.reportEventWithTarget call. The builder owns a single
 * EventParams and mutates it, so every call adds to the same map.
 */
package app.report;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.params.ParamsBuilder;
import report.api.ReportApi;
import app.util.CollectionUtils2;

import java.util.Map;

public class EventParams {

    private String eventId;
    private Object value;
    private Map<String, Object> params = new ArrayMap<>();

    public static class EventParamsBuilder {
        public EventParams params = new EventParams();

        public EventParamsBuilder setValue(@Nullable Object eventValue) {
            params.value = eventValue;
            return this;
        }

        public EventParamsBuilder setEventId(String eventId) {
            params.eventId = eventId;
            return this;
        }

        public EventParamsBuilder putAllParams(Map<String, Object> inner) {
            // Null or empty maps are skipped; keys already present are overwritten.
            if (!CollectionUtils2.isEmpty(inner)) {
                params.params.putAll(inner);
            }
            return this;
        }

        public EventParamsBuilder putParam(String key, Object paramValue) {
            params.params.put(key, paramValue);
            return this;
        }

        public EventParamsBuilder putAllParams(ParamsBuilder partParams) {
            if (partParams != null) {
                params.params.putAll(partParams.getParams());
            }
            return this;
        }

        public void report() {
            // eventId is not checked here, and value goes out as the target, null when never set.
            ReportApi.reportEventWithTarget(params.eventId, params.value, params.params);
        }
    }
}
