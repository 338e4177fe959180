package app.main.tracker.sdk.core.impl.strategy.mode;

import report.api.ReportApi;
import report.api.ReportMode;

/**
 * The report mode (see ReportMode: 0 none, 1 at once, 2 queued and flushed together), handed to
 * the report core.
 */
public class ReportModeConfig {
    public static volatile int reportMode = ReportMode.REAL_TIME;

    public static void setReportMode(@ReportMode int mode) {
        reportMode = mode;
        ReportApi.setReportMode(mode);
    }
}
