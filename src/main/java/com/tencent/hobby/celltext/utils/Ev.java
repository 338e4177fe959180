package com.tencent.hobby.celltext.utils;

import android.content.Context;

import com.tencent.news.system.Application;

/**
 * Environment of the cell text views: the application context.
 */
public class Ev {

    public static Context appContext() {
        Application application = Application.getInstance();
        return application == null ? null : application.getApplicationContext();
    }
}
