package report.api.env;

/**
 * Whether the page reporting feature is available in this build and process (on unless turned
 * off, e.g. by tests or a process without reporting).
 */
public class ReportEnv {
    public static volatile boolean featureEnabled = true;

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }
}
