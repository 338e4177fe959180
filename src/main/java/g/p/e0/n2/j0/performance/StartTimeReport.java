/*
 * Turns the Properties gathered by the base builder into an event report. send applies common
 * params (a no-op here), copies "channel" into "chlid" when only the former is set, converts the
 * properties into a String-keyed map and reports it under eventName. putParams calls are dropped,
 * so values must be added through put2.
 */
package g.p.e0.n2.j0.performance;

import app.valtalio.BossReportBuilder;
import app.report.EventParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Report builder that sends the collected properties as an event.
 */
public class StartTimeReport extends BossReportBuilder {

    public String pageName;

    public StartTimeReport(String eventId) {
        super(eventId);
    }

    public BossReportBuilder applyCommonParams() {
        return this;
    }

    /**
     * Returns null rather than an empty map when the builder holds no properties. Keys are cast to
     * String, so a non-String key throws ClassCastException.
     */
    private Map<String, Object> toPropertyMap() {
        Properties bundle = getProperties();
        Map<String, Object> properties = null;
        if (bundle != null) {
            properties = new HashMap<>();
            for (Map.Entry<Object, Object> entry : bundle.entrySet()) {
                properties.put((String) entry.getKey(), entry.getValue());
            }
        }
        return properties;
    }

    @Override
    public void send() {
        // addChannelIdIfMissing must run before toPropertyMap is built, or a copied chlid would
        // not be included in the report.
        applyCommonParams();
        addChannelIdIfMissing();
        new EventParams
                .EventParamsBuilder()
                .setEventId(eventName)
                .putAllParams(toPropertyMap())
                .report();
    }

    public BossReportBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    /**
     * Only fills chlid when it is absent and channel is present; an existing chlid is never
     * overwritten.
     */
    public void addChannelIdIfMissing() {
        if (getProperties().get("chlid") == null && getProperties().get("channel") != null) {
            put2("chlid", getProperties().get("channel"));
        }
    }

    // Ignored for this report.
    @Override
    public BossReportBuilder putParams(String key, Object... values) {
        return this;
    }

}
