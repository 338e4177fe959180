package app.recognize.region;

import app.util.AppLog;

/**
 * Debug log lines of pages and filters, written through AppLog (only while logging is enabled).
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * A format (as String.format) and its arguments, logged under the default tag.
     */
    public static void log(String format, Object... args) {
        logFormatted(format, args);
    }

    public static void logFormatted(String format, Object... args) {
        if (!AppLog.enabled || format == null) {
            return;
        }
        AppLog.debug(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
