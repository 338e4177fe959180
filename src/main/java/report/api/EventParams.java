/*
 * Holds three optional parameter maps, for the event, the element and the page, which
 * ReportApi.setEventParams passes on as one object. A Builder collects the maps through chained
 * setters, and build() hands the Builder to the constructor, which copies the three references.
 * The one-map constructor sets only the event map and leaves the other two null.
 */
package report.api;

import java.util.Map;

public class EventParams {

    /**
     * The fields are public and assignable, and they hold the caller's own map instances rather
     * than copies, so later changes to a map show through here.
     */
    public Map<String, ?> eventParams;
    public Map<String, ?> elementParams;
    public Map<String, ?> pageParams;

    public EventParams(Builder builder) {
        this.eventParams = builder.eventParams;
        this.elementParams = builder.elementParams;
        this.pageParams = builder.pageParams;
    }

    public EventParams(Map<String, ?> eventParams) {
        this.eventParams = eventParams;
    }

    public Map<String, ?> getEventParams() {
        return eventParams;
    }

    public Map<String, ?> getElementParams() {
        return elementParams;
    }

    public Map<String, ?> getPageParams() {
        return pageParams;
    }

    public static EventParams.Builder builder() {
        return new EventParams.Builder();
    }

    public static class Builder {
        public Map<String, ?> eventParams;
        public Map<String, ?> elementParams;
        public Map<String, ?> pageParams;

        public Builder() {
        }

        public EventParams.Builder setEventParams(Map<String, ?> eventParams) {
            this.eventParams = eventParams;
            return this;
        }

        public EventParams.Builder setElementParams(Map<String, ?> elementParams) {
            this.elementParams = elementParams;
            return this;
        }

        public EventParams.Builder setPageParams(Map<String, ?> pageParams) {
            this.pageParams = pageParams;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }

    }
}
