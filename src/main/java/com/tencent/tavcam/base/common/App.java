package com.tencent.tavcam.base.common;

import android.content.Context;

import com.tencent.news.system.Application;

/**
 * The application context of the camera modules. init sets it; until then the host
 * application's context is used.
 */
public class App {

    public static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            Application application = Application.getInstance();
            if (application != null) {
                sContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
            }
        }
        return sContext;
    }

    public static Context get() {
        return getContext();
    }
}
