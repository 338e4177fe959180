package com.tencent.tavcam.ui.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.tavcam.base.common.App;

/**
 * Screen sizes and unit conversions of the camera screens.
 */
public class DisplayUtils {

    /** Screens taller than 16:9 (e.g. 18:9, 19.5:9) count as full screen. */
    public static final float FULL_SCREEN_RATIO = 16f / 9f;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Context ctx = context != null ? context : App.getContext();
        return ctx.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getScreenWidth(App.getContext());
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(App.getContext());
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * The real height of the display, including system bars, from the window manager when there
     * is one.
     */
    public static int getWindowScreenHeight(Context context) {
        Context ctx = context != null ? context : App.getContext();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(ctx);
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y > 0 ? size.y : getScreenHeight(ctx);
    }

    public static boolean isFullScreen() {
        Context context = App.getContext();
        int width = getScreenWidth(context);
        int height = getWindowScreenHeight(context);
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        return shortSide > 0 && longSide * 1f / shortSide > FULL_SCREEN_RATIO;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getDisplayMetrics(App.getContext()).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(float px) {
        return (int) (px / getDisplayMetrics(App.getContext()).density + 0.5f);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
