package app.news.base.utils;

import app.core.lib.util.DeviceConfig;

/**
 * Sizes in pixels: dp values and dimension resources.
 */
public class DimenUtils {

    public static int dpToPx(int dpValue) {
        return DeviceConfig.dpToPx(dpValue);
    }

    public static int getDimens(int dimenRes) {
        return DeviceConfig.getDimens(dimenRes);
    }
}
