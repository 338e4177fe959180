package report.api;

/**
 * How events are sent: 0 not at all, 1 at once, 2 queued and flushed together.
 */
public @interface ReportMode {
    int NONE = 0;
    int REAL_TIME = 1;
    int BATCH = 2;
}
