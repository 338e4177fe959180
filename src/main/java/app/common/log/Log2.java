package app.common.log;

import app.common.utils.CommonUtils2;

/**
 * ClassName:   Log2
 * Description: 日志系统
 */
public class Log2 {

    /**
     * Every method forwards to the configured ErrorHandler and drops the message when none was
     * set. CommonUtils2.init must still have run, or getErrorHandler throws.
     */
    public static void e3(String tag, String s, Throwable tr) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().e(tag, s, tr);
        }
    }

    public static void e2(String tag, String s) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().e(tag, s);
        }
    }

    public static void i2(String tag, String s) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().i(tag, s);
        }
    }

    public static void v2(String tag, String s) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().v(tag, s);
        }
    }

    public static void w2(String tag, String s) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().w(tag, s);
        }
    }

    /**
     * isWarn is passed through unchanged; the handler decides what it means.
     */
    public static void logThrowable(String tag, String msg, Throwable th,
                                    boolean isWarn) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().log(tag, msg, th, isWarn);
        }
    }

    public static void d2(String tag, String s) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().d(tag, s);
        }
    }

    public static void d(String tag, String s) {
        d2(tag, s);
    }

    public static void i(String tag, String s) {
        i2(tag, s);
    }

    public static void w(String tag, String s) {
        w2(tag, s);
    }

    public static void e(String tag, String s) {
        e2(tag, s);
    }

    public static void e(String tag, String s, Throwable tr) {
        e3(tag, s, tr);
    }

    public static void error(String tag, String s) {
        e2(tag, s);
    }

    public static void error(String tag, String s, Throwable tr) {
        e3(tag, s, tr);
    }

    public static void log(String tag, String s) {
        i2(tag, s);
    }

    public static void logError(String tag, String s, Throwable tr) {
        e3(tag, s, tr);
    }
}
