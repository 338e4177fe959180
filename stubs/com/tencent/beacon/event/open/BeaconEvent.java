// Stand-in for the Beacon analytics SDK: BeaconEvent, one event and its builder.
package com.tencent.beacon.event.open;

import java.util.Map;

public class BeaconEvent {

    private final String appKey;
    private final String code;
    private final EventType type;
    private final boolean isSucceed;
    private final Map<String, String> params;

    private BeaconEvent(Builder builder) {
        this.appKey = builder.appKey;
        this.code = builder.code;
        this.type = builder.type;
        this.isSucceed = builder.isSucceed;
        this.params = builder.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private String code;
        private EventType type;
        private boolean isSucceed;
        private Map<String, String> params;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder withIsSucceed(boolean isSucceed) {
            this.isSucceed = isSucceed;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
