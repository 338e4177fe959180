package app.util;

import android.view.View;

import app.core.lib.util.DeviceConfig;

/**
 * Sizes and touch areas of views, measured on the device's screen.
 */
public class ContextUtils {

    /**
     * Makes the view answer taps up to dis pixels around it.
     */
    public static void expandTouchArea(View targetView, int dis) {
        TouchAreas.expandTouchArea(targetView, dis);
    }

    public static int dpToPx(int dpValue) {
        return DeviceConfig.dpToPx(dpValue);
    }
}
