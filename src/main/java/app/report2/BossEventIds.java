package app.report2;

/**
 * Event ids of the question-and-answer widget's reports (the keys kept in ReportKeys).
 */
public class BossEventIds {
    public static final String QA_WIDGET_ID_EXPOSURE = ReportKeys.QA_WIDGET_ID_EXPOSURE;
    public static final String QA_WIDGET_ID_CLICK = ReportKeys.QA_WIDGET_ID_CLICK;
}
