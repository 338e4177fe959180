package app.player.bridge.util;

import android.content.Context;

import app.core.lib.util.DeviceConfig;

/**
 * Status bar measures for pages that lay out under a translucent status bar.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return DeviceConfig.getStatusBarHeight(context);
    }
}
