// Stand-in for the ODK analytics SDK: StatLogger, its log. Lines go to the Android log.
package com.tencent.odk.client.utils;

import android.util.Log;

public final class StatLogger {

    private static final String TAG = "odk";

    private StatLogger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
