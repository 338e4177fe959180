package app.base.news.report;

import app.report2.PageNames;

/**
 * The page names the live page reports under.
 */
public class ReportConstants {
    public static final String LIVE_PAGE = PageNames.LIVE_DETAIL;
}
