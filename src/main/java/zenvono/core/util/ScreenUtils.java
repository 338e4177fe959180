/*
 * Reads the screen size in pixels from the system display metrics and derives the orientation from
 * it; a square screen counts as neither landscape nor portrait.
 */
package zenvono.core.util;

import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtils {

    public static final String tag = "d";

    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks up the internal status_bar_height dimension by reflection and converts it to pixels;
     * any failure is printed and the method returns 0.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object dimens = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int x = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = android.content.res.Resources.getSystem().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 是否是横屏
     */
    public static boolean isLandscape() {
        return getScreenWidth() > getScreenHeight();
    }

    /**
     * 是否是竖屏
     */
    public static boolean isPortrait() {
        return getScreenHeight() > getScreenWidth();
    }
}
