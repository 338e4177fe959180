/*
 * Answers whether the device's API level reaches a given Android release, with one method per
 * release. Each method compares Build.VERSION.SDK_INT with the matching VERSION_CODES constant.
 * The exception is isNougatOrLater, which reads the value cached by SystemUtil.getSdkVersion and
 * compares it with 24, the API level of 7.0.
 */
package app.device2;

import android.os.Build;

/**
 * Android 版本 判断 工具
 */
public class VersionUtil {

    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoneycombMR1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 是否 4.4以后
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 是否 5.0以后
     *
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 是否 6.0以后
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否 7.0以后
     */
    public static boolean isNougatOrLater() {
        // SystemUtil caches SDK_INT on its first call, so this gives the same answer as comparing
        // Build.VERSION.SDK_INT directly.
        return SystemUtil.getSdkVersion() >= 24;
    }

}
