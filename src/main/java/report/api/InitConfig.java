package report.api;

/**
 * Settings of the page reporting given at start: debug logging, the share of events kept
 * (sampling rate, 0 to 1), how often queued events are flushed (ms), and the strategy object that
 * decides what is reported.
 */
public class InitConfig {
    public final boolean debug;
    public final double samplingRate;
    public final long flushInterval;
    public final Object strategy;

    public InitConfig(Builder builder) {
        this.debug = builder.debug;
        this.samplingRate = builder.samplingRate;
        this.flushInterval = builder.flushInterval;
        this.strategy = builder.strategy;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public static class Builder {
        public boolean debug;
        public double samplingRate = 1.0;
        public long flushInterval;
        public Object strategy;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setSamplingRate(double samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }

        public Builder setFlushInterval(long flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        public Builder setStrategy(Object strategy) {
            this.strategy = strategy;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
