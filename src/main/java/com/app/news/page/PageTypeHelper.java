package com.app.news.page;

import android.content.Context;

import app.report2.PageTypeTracker;

/**
 * The type of the page the user is on, for the reports.
 */
public class PageTypeHelper {

    public static void updatePageTypeFromContext(Context context) {
        PageTypeTracker.updatePageTypeFromContext(context);
    }
}
