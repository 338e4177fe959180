package app.util;

import android.content.Context;

import app.device2.SystemUtil;

/**
 * Whether the page runs in split-screen (multi-window) mode.
 */
public class MultiWindowUtil {

    public static boolean isInMultiWindowMode(Context context) {
        return SystemUtil.isInMultiWindowMode(context);
    }
}
