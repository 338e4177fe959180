package app.util;

import android.os.Build;

/**
 * Checks of the running Android API level.
 */
public class SdkVersion {

    public static boolean isAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isAtLeastApi9() {
        return isAtLeast(9);
    }

    public static boolean isAtLeastApi11() {
        return isAtLeast(11);
    }

    public static boolean isAtLeastApi16() {
        return isAtLeast(16);
    }

    public static boolean isAtLeastApi19() {
        return isAtLeast(19);
    }

    public static boolean isAtLeastApi23() {
        return isAtLeast(23);
    }

    public static boolean isAtLeastJellyBean() {
        return isAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean isJellyBeanOrAbove() {
        return isAtLeastJellyBean();
    }
}
