package app.common.api;

/**
 * Where the common library writes its logs; the app registers one through
 * CommonUtils2.Builder.setLogHandler (see ConfigSetup.LogAdapter).
 */
public interface LogHandler {

    void d(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void logWithThrowable(String logTag, String message, Throwable tr, boolean isPrintToLogCat);

    void logFormat(String logTag, String message, Object... args);

    void logConditional(boolean shouldLog, String logTag, String message, Object... args);

    default void debug(String tag, String message) {
        d(tag, message);
    }

    default void info(String tag, String message) {
        i(tag, message);
    }

    default void error(String tag, String message) {
        e(tag, message);
    }

    default void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    default void debugFormat(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    default void warnFormat(String tag, String format, Object... args) {
        w(tag, String.format(java.util.Locale.CHINA, format, args));
    }

    default void logFormatted(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    /**
     * Logs the formatted message as an error when shouldLog is set.
     */
    default void errorFormatted(boolean shouldLog, String tag, String format, Object... args) {
        if (shouldLog) {
            e(tag, String.format(java.util.Locale.CHINA, format, args));
        }
    }

    default void log(String tag, String message, Throwable tr, boolean isWarn) {
        logWithThrowable(tag, message, tr, isWarn);
    }

    default void log(String tag, String format, Object... args) {
        logFormat(tag, format, args);
    }

    default void log(boolean shouldLog, String tag, String format, Object... args) {
        logConditional(shouldLog, tag, format, args);
    }
}
