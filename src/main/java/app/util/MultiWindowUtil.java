package app.util;

import android.app.Activity;
import android.content.Context;

import app.device2.SystemUtil;

/**
 * Whether the app's window shares the screen with another app (multi-window mode).
 */
public class MultiWindowUtil {

    public static boolean isInMultiWindowMode(Activity activity) {
        return SystemUtil.isInMultiWindowMode(activity);
    }

    public static boolean isInMultiWindowMode(Context context) {
        return SystemUtil.isInMultiWindowMode(context);
    }

    /**
     * True when the app has the whole screen (not in multi-window mode).
     */
    public static boolean isFullWindow(Context context) {
        return !isInMultiWindowMode(context);
    }
}
