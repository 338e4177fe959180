/*
 * Static logging entry points that pass each call to the log handler held by CommonUtils2. When no
 * handler is set, the call is dropped silently. The short names (d, i, w, e, error, log, logError)
 * are aliases that route to the numbered methods, which hold the one null check each.
 * CommonUtils2.init must have run first, because reading the handler goes through its instance.
 */
package app.common.log;

import app.common.utils.CommonUtils2;

/**
 * ClassName:   Log2
 * Description: 日志系统
 */
public class Log2 {

    public static void e3(String tag, String msg, Throwable tr) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().e(tag, msg, tr);
        }
    }

    public static void e2(String tag, String msg) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().e(tag, msg);
        }
    }

    public static void i2(String tag, String msg) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().i(tag, msg);
        }
    }

    public static void v2(String tag, String msg) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().v(tag, msg);
        }
    }

    public static void w2(String tag, String msg) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().w(tag, msg);
        }
    }

    /**
     * isWarn is passed unchanged to the handler's log method along with the throwable.
     */
    public static void logThrowable(String tag, String msg, Throwable tr,
                                    boolean isWarn) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().log(tag, msg, tr, isWarn);
        }
    }

    public static void d2(String tag, String msg) {
        if (CommonUtils2.getErrorHandler() != null) {
            CommonUtils2.getErrorHandler().d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        d2(tag, msg);
    }

    public static void i(String tag, String msg) {
        i2(tag, msg);
    }

    public static void w(String tag, String msg) {
        w2(tag, msg);
    }

    public static void e(String tag, String msg) {
        e2(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e3(tag, msg, tr);
    }

    /**
     * error and logError are more aliases: without a throwable they go to e2, with one to e3.
     */
    public static void error(String tag, String msg) {
        e2(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e3(tag, msg, tr);
    }

    /**
     * log writes through i2, the handler's i method.
     */
    public static void log(String tag, String msg) {
        i2(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e3(tag, msg, tr);
    }
}
