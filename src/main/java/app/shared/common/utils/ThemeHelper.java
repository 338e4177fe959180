package app.shared.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ThemeManager;

/**
 * Theme access for the list item views: colours, images and the theme state, answered by the
 * app's ThemeManager.
 */
public class ThemeHelper {

    private static final ThemeHelper INSTANCE = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    public void setBackgroundColor(Context context, View view, int colorRes) {
        ThemeManager.getInstance().setBackgroundColor(context, view, colorRes);
    }

    public void setImageResource(Context context, ImageView view, int drawableRes) {
        ThemeManager.getInstance().setImageResource(context, view, drawableRes);
    }

    /**
     * The current theme state; it changes when the theme is switched.
     */
    public int getThemeState() {
        return ThemeManager.getInstance().getThemeMode();
    }

    public boolean isDefaultTheme() {
        return ThemeManager.getInstance().isDefaultTheme();
    }

    public boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    /**
     * The colour resource of the current theme (its night_ variant in night mode).
     */
    public int getColorRes(Context context, int colorRes) {
        return ThemeManager.getInstance().getThemedResourceId(context, colorRes);
    }

    /**
     * Whether the view still has to take the current theme; the view is marked as themed.
     */
    public static boolean needsApplyTheme(View view) {
        return ThemeManager.hasCurrentThemeTag(view);
    }

    public void setTextViewColor(Context context, TextView view, int colorRes) {
        ThemeManager.getInstance().setTextColor(context, view, colorRes);
    }

    public void setViewBackgroundColor(Context context, View view, int colorRes) {
        setBackgroundColor(context, view, colorRes);
    }
}
