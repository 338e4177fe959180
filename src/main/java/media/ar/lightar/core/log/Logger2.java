package media.ar.lightar.core.log;

import android.util.Log;

import zenvono.core.ZenvoNo;

/**
 * 日志打印工具类
 */
public class Logger2 {

    /**
     * Joined with the caller's name to form the log tag, e.g. "ZenvoNo-" + "a" gives "ZenvoNo-a".
     */
    public static final String tag = "ZenvoNo-";

    /**
     * Every level writes only while ZenvoNo debug mode is on, and is silent otherwise.
     */
    public static void error(String className, String message) {
        if (ZenvoNo.isDebugMode()) {
            Log.e(tag + className, message);
        }
    }

    public static void warn(String className, String message) {
        if (ZenvoNo.isDebugMode()) {
            Log.w(tag + className, message);
        }
    }

    public static void info(String className, String message) {
        if (ZenvoNo.isDebugMode()) {
            Log.i(tag + className, message);
        }
    }

    public static void debug(String className, String message) {
        if (ZenvoNo.isDebugMode()) {
            Log.d(tag + className, message);

        }
    }

    public static void verbose(String className, String message) {
        if (ZenvoNo.isDebugMode()) {
            Log.v(tag + className, message);
        }
    }

    /**
     * verbose adds the prefix again, so these lines are tagged "ZenvoNo-ZenvoNo-" + className.
     */
    public static void logStackTrace(String className) {
        if(ZenvoNo.isDebugMode()) {
            Thread currentThread = Thread.currentThread();
            StackTraceElement[] stackTraceElements = Thread.getAllStackTraces().get(currentThread);
            // getAllStackTraces returns a snapshot, and the current thread may be absent from it.
            if (null == stackTraceElements) {
                return;
            }

            verbose(tag + className, "======================start============================");
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                verbose(tag + className, stackTraceElement.toString());
            }
            verbose(tag + className, "=======================end============================");
        }
    }

}
