/*
 * Gives the download code one logging entry point per level (verbose, debug, info, warn, error),
 * each with tag and optional throwable overloads. No overload writes anything, so message strings
 * built at call sites are still concatenated and then dropped.
 */
package app.download.config;

/**
 * 日志输出已关闭，所有方法均返回 -1
 */
public class DownloadLog {
    /**
     * Prefix for per-component tags; TAG is the same text without the trailing dot.
     */
    public static final String TAG_PREFIX = "TNDownload.";
    public static final String TAG = "TNDownload";

    public static int verbose(String tag, String msg) {
        return -1;
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int verbose(String tag, Throwable tr) {
        return -1;
    }

    public static int debug(String tag, String msg) {
        return -1;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int info(String tag, String msg) {
        return -1;
    }

    public static int info(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int warn(String tag, String msg) {
        return -1;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return -1;
    }

    public static int error(String tag, String msg) {
        return -1;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return -1;
    }
}
