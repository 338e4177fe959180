package report.api.feature.event;

/**
 * Kind of a page's report id: 1 a new page, 2 a page shown again.
 */
public @interface ReportIdType {
    int NEW_PAGE = 1;
    int REUSED_PAGE = 2;
}
