/*
 * Caches the default Display, the screen size and the display metrics in public static fields, so
 * repeated size queries avoid system calls. getScreenSize starts from getDisplayMetrics and, on
 * SDK 17 and above, replaces those values with the full real size from Display.getRealSize, which
 * includes system bars. Once built, the cached size is kept for the life of the process. Its width
 * and height follow the orientation at the first call and are not swapped later.
 */
package app.device2;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.common.utils.CommonUtils2;

/**
 * 屏幕相关 工具类
 */
public class ScreenUtil {

    // 缓存 Display 对象
    public static Display defaultDisplay;
    // 缓存 screen size
    public static volatile int[] cachedScreenSize;
    public static float cachedXScale = -1.0f;
    public static float cachedYScale = -1.0f;
    public static int cachedOrientation;
    public static int cachedRotation;

    public static DisplayMetrics cachedMetrics;
    public static DisplayMetrics cachedMetricsAlt;

    /**
     * Resolved from the application's WindowManager. If no WindowManager is available, it stays
     * null and is tried again on the next call.
     */
    public static Display getDisplay() {
        if (defaultDisplay != null) {
            return defaultDisplay;
        }

        WindowManager windowManager = getWindowManager();
        if (windowManager != null) {
            defaultDisplay = windowManager.getDefaultDisplay();
        }

        return defaultDisplay;
    }

    public static int getScreenHeight() {
        return getScreenSize()[1];
    }

    /**
     * Returns the shorter side whatever the orientation; for example, 1080 by 2340 gives 1080.
     */
    public static int getMinScreenSide() {
        int[] screenSize = getScreenSize();
        return Math.min(screenSize[0], screenSize[1]);
    }

    public static int[] getScreenSize() {

        if (null != cachedScreenSize) {
            return cachedScreenSize;
        }

        DisplayMetrics dm = getDisplayMetrics(null);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // On SDK 14 to 16, the hidden getRawWidth and getRawHeight methods are called by
        // reflection. A failure prints the trace and keeps the metrics values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(getDisplay());
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(getDisplay());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 全面屏 getRealSize 直接 获得真实宽高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(getDisplay(), realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Published through the volatile field, so other threads see the complete array.
        cachedScreenSize = new int[] {widthPixels, heightPixels};

        return cachedScreenSize;
    }

    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) CommonUtils2.getApplication().getSystemService(Context.WINDOW_SERVICE);
    }

    public static DisplayMetrics getDisplayMetrics(@Nullable Context cxt) {
        DisplayMetrics metrics;
        // Metrics are rebuilt only when the rotation from getOrientation differs from the cached
        // one. getDisplay must return a Display here, or this line throws.
        int orientation = getDisplay().getOrientation();
        if (cachedMetrics == null || orientation != cachedOrientation) {
            cachedOrientation = orientation;
            metrics = new DisplayMetrics();
            getDisplay().getMetrics(metrics);
            cachedMetrics = metrics;
        }
        return cachedMetrics;
    }

    public static int getStatusBarHeight(Context context) {
        return lib.app.news.utils.DeviceUtil.getStatusBarHeight(context);
    }
}
