package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.common.utils.CommonUtils2;

import java.util.Locale;

/**
 * The app-wide black-and-white (grey) mode. The switch is kept in the preferences; pages built
 * while it is on draw their colours and pictures in grey.
 */
public class GreyModeUtil {

    private static final String TAG = "GreyMode";
    private static final String PREFS_NAME = "sp_grey_mode";
    private static final String KEY_ENABLED = "grey_mode_enabled";

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Stores the switch; views made from now on follow it, the rest after a restart.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
        try {
            prefs().edit().putBoolean(KEY_ENABLED, value).apply();
        } catch (Exception e) {
            Log.w(TAG, "save grey mode failed", e);
        }
    }

    /**
     * Reads the stored switch (at start-up).
     */
    public static void refreshEnabled() {
        try {
            enabled = prefs().getBoolean(KEY_ENABLED, false);
        } catch (Exception e) {
            enabled = false;
        }
    }

    private static SharedPreferences prefs() {
        return CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void logInfo(String format, Object... args) {
        try {
            Log.i(TAG, String.format(Locale.CHINA, format, args));
        } catch (Exception e) {
            Log.i(TAG, format);
        }
    }

    /**
     * The colour's grey (by luminance, alpha kept) while grey mode is on, else the colour itself.
     */
    public static int applyGreyColor(int color) {
        if (!enabled) {
            return color;
        }
        int grey = (int) (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color) + 0.5f);
        return Color.argb(Color.alpha(color), grey, grey, grey);
    }

    public static Integer applyGreyColor(Integer color) {
        return color == null ? null : applyGreyColor(color.intValue());
    }

    public static int[] applyGreyColors(int[] colors) {
        if (!enabled || colors == null) {
            return colors;
        }
        int[] greys = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            greys[i] = applyGreyColor(colors[i]);
        }
        return greys;
    }

    /**
     * The drawable drawn without saturation while grey mode is on; it is mutated first so shared
     * drawables of other views stay in colour.
     */
    public static <T extends Drawable> T applyGreyDrawable(T drawable) {
        if (!enabled || drawable == null) {
            return drawable;
        }
        drawable.mutate();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        return drawable;
    }
}
