package com.tencent.news.report.bugly;

/**
 * Reported when the article page's drawer failed to open.
 */
public class BuglyCustomDrawerLayoutException extends BuglyCustomException {

    public BuglyCustomDrawerLayoutException() {
        super("CustomDrawerLayout openDrawer failed");
    }
}
