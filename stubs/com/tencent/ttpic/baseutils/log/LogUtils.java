// Stand-in for the camera SDK's com.tencent.ttpic.baseutils.log.LogUtils: its log, sent to android.util.Log.
package com.tencent.ttpic.baseutils.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
