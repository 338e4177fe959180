package com.app.news.flow.tracker;

import app.report.pagereport.PageReportManager;

/**
 * Records the pages a user goes through (the page flow report).
 */
public class PageFlowTracker {

    private static final PageFlowTracker INSTANCE = new PageFlowTracker();

    public static PageFlowTracker getInstance() {
        return INSTANCE;
    }

    public void bindFlow(String oldNodeName, String nodeName) {
        PageReportManager.getInstance().bindFlow(oldNodeName, nodeName);
    }

    public void onCreate(String nodeName) {
        PageReportManager.getInstance().onCreate(nodeName);
    }
}
