package report.api;

/**
 * Settings of the page reporting given at start: debug logging and whether reporting is on.
 */
public class ReportConfig {
    public boolean debug;
    public boolean enabled = true;

    public ReportConfig() {
    }

    public ReportConfig(boolean debug, boolean enabled) {
        this.debug = debug;
        this.enabled = enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
