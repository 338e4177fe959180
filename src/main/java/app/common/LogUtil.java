package app.common;

import app.util.AppLog;

/**
 * Log lines of the player, render and page-cache code, written through AppLog (which logs only
 * while logging is enabled).
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static boolean isLoggable() {
        return AppLog.enabled;
    }

    public static void d(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        AppLog.warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        AppLog.error(tag, t);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }
}
