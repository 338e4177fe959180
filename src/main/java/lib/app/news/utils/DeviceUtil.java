package lib.app.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import app.core.lib.util.DeviceConfig;
import app.device2.SystemUtil;

/**
 * Device queries of the player pages: screen size, notch, window mode and full-screen flags.
 */
public class DeviceUtil {

    public static int getScreenWidth() {
        return DeviceConfig.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceConfig.getScreenHeight();
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceConfig.getStatusBarHeight(context);
    }

    public static int dp2px(int dp) {
        return DeviceConfig.dp2px(dp);
    }

    public static boolean isDebug() {
        return DeviceConfig.isDebugMode();
    }

    public static boolean isInMultiWindowMode(Context context) {
        return SystemUtil.isInMultiWindowMode(context);
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A notch is reported by the window's display cutout (Android 9 and later); an activity that
     * is not attached yet, or any other context, has none.
     */
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static void setFullScreenFlag(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
