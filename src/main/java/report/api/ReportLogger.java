package report.api;

import android.util.Log;

/**
 * Log output of the page reporting.
 */
public class ReportLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
