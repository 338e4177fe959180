package lib.core.news.report;

import app.valtalio.BossReportBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * An event given to the page reporting as an object: its id, its parameters, and whether it is
 * sent at all.
 */
public class ReportEvent {
    public final String eventId;
    public final Map<String, Object> params;
    public final boolean enabled;

    public ReportEvent(Builder builder) {
        this.eventId = builder.eventId;
        this.params = builder.params;
        this.enabled = builder.enabled;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        public String eventId = "";
        public Map<String, Object> params = new HashMap<>();
        public boolean enabled;

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            if (params != null) {
                this.params = params;
            }
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ReportEvent build() {
            return new ReportEvent(this);
        }
    }

    /**
     * A boss event of this name, sent with send() and the parameters logged on it.
     */
    public ReportEvent(String eventId) {
        this.eventId = eventId;
        this.params = new HashMap<>();
        this.enabled = true;
    }

    public ReportEvent log(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        new BossReportBuilder(eventId).putAll(params).send();
    }
}
