/* Replacement for the image pipeline library's FLog: formatted logging through android.util.Log. */
package com.tencent.fresco.common.logging;

import android.util.Log;

public final class FLog {

    private FLog() {
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void v(String tag, String msg, Object... args) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, Throwable tr, String msg, Object... args) {
        Log.e(tag, format(msg, args), tr);
    }

    public static void wtf(String tag, String msg, Object... args) {
        Log.wtf(tag, format(msg, args));
    }
}
