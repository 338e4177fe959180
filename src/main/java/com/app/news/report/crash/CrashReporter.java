package com.app.news.report.crash;

import app.crash.BuglyManager;

/**
 * Reports caught exceptions to the crash reporter.
 */
public class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void reportException(Throwable e) {
        BuglyManager.getInstance().reportException(e);
    }
}
