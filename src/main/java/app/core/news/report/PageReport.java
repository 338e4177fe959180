package app.core.news.report;

import app.report.PageReporter;

/**
 * Page reports of the publish screens (PageReporter).
 */
public class PageReport {

    public static class Builder extends PageReporter.Builder {
    }
}
