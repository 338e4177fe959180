/*
 * Keeps static display state for the text code: a context set by init or else taken from
 * Ev.appContext(), a lazily read density and screen width, and dp-to-pixel conversion.
 */
package com.tencent.hobby.celltext;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.hobby.celltext.utils.Ev;

public class TextEnv {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext == null ? Ev.appContext() : mContext;
    }

    public static final boolean enableTextCacheable = false;
    public static final boolean DRAW_BASELINE = false;
    public static final boolean isViewDebugMode = false;
    public static boolean isViewDebugMode() {

        return false;
    }

    // emoji 高度
    public static final int DEFAULT_EMOJI_HEIGHT = dpToPx(20);

    /**
     * Static initializers run in textual order: DEFAULT_EMOJI_HEIGHT above already calls
     * getDensity and stores a density, then this -1 overwrites it, so the next getDensity reads
     * the metrics again.
     */
    public static float density = -1;
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    public static float getDensity() {
        if (density <= 0) {
            density = getContext().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int dpToPx(float dp) {
        // e.g. density 2.625: 20 dp is 52.5, rounded to 53.
        return (int) Math.round(dp * getDensity());
    }

    public static int getScreenWidth() {
        // Cached on first call; in landscape heightPixels is read so the value stays the portrait
        // width.
        if (screenWidth < 0) {
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenWidth = getContext().getResources().getDisplayMetrics().heightPixels;
            } else {
                screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            }
        }
        return screenWidth;
    }


}
