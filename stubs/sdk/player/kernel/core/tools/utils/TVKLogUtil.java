/* Stand-in for the TVK player SDK's log helper (not served by any registry): writes to android.util.Log. */
package sdk.player.kernel.core.tools.utils;

import android.util.Log;

public class TVKLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, throwable == null ? "null" : throwable.toString(), throwable);
    }
}
