package app.log2;

/**
 * Static facade. Each call looks up the delegate through LogManager at call time, so a delegate
 * installed later by init applies to all following calls.
 */
public class Log2 {

    /**
     * 是否打开
     *
     * @return true / false
     */
    public static final boolean isEnable2() {
        // getLogDelegate falls back to CommentDetailOpener when none was set, so this works before
        // init.
        return LogManager.getInstance().getLogDelegate().isEnable();
    }

    /**
     * Error 级别日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void error(String tag, String msg) {
        // All level methods forward tag and message unchanged; filtering, if any, is left to the
        // delegate.
        LogManager.getInstance().getLogDelegate().e(tag, msg);
    }

    /**
     * Info 级别日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void info(String tag, String msg) {
        LogManager.getInstance().getLogDelegate().i(tag, msg);
    }

    /**
     * Warn 级别日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void warn(String tag, String msg) {
        LogManager.getInstance().getLogDelegate().w(tag, msg);
    }

    /**
     * Error 级别日志
     *
     * @param tag       标签
     * @param throwable 异常
     */
    public static void error(String tag, Throwable throwable) {
        LogManager.getInstance().getLogDelegate().e(tag, throwable);
    }

    /**
     * Error 级别日志
     *
     * @param tag       标签
     * @param msg       消息
     * @param throwable 异常
     */
    public static void errorWithCause(String tag, String msg,
                                      Throwable throwable) {
        // Separate name because error(String, Throwable) already takes the two-argument form.
        LogManager.getInstance().getLogDelegate().e(tag, msg, throwable);
    }

    /**
     * Debug 级别日志
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void debug(String tag, String msg) {
        LogManager.getInstance().getLogDelegate().d(tag, msg);
    }

}
