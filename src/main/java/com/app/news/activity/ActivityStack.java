package com.app.news.activity;

import android.app.Activity;

import app.activity.hierarchy.ActivityHierarchyManager;

/**
 * The app's open activities.
 */
public class ActivityStack {

    public static Activity getTopActivity() {
        return ActivityHierarchyManager.getTopActivity();
    }
}
