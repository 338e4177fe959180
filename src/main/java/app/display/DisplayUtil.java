package app.display;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import app.core.lib.util.DeviceConfig;

/**
 * Sizes of the screen the screens lay themselves out on. refresh reads the window's size again
 * after a configuration change (rotation, split screen, a folding screen opening); a special
 * display is one where the window is not the phone-shaped full screen the layouts expect.
 */
public final class DisplayUtil {

    /**
     * Window size of the activity last refreshed, 0 until refresh runs.
     */
    private static int windowWidth;
    private static int windowHeight;

    private DisplayUtil() {
    }

    public static int dp2px(int dp) {
        return DeviceConfig.dp2px(dp);
    }

    public static int getScreenWidth() {
        return DeviceConfig.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceConfig.getScreenHeight();
    }

    public static void refresh(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        windowWidth = metrics.widthPixels;
        windowHeight = metrics.heightPixels;
    }

    /**
     * True in split-screen or free-form windows, and for windows whose short side is more than
     * three quarters of the long side (tablets, unfolded screens).
     */
    public static boolean isSpecialDisplay(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            return true;
        }
        if (windowWidth <= 0 || windowHeight <= 0) {
            refresh(activity);
        }
        int shortSide = Math.min(windowWidth, windowHeight);
        int longSide = Math.max(windowWidth, windowHeight);
        return longSide > 0 && shortSide * 4 > longSide * 3;
    }
}
