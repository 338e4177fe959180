package app.shared.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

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
     * 当前主题状态, 主题切换后改变
     */
    public int getThemeState() {
        return ThemeManager.getInstance().getThemeMode();
    }

    public boolean isDefaultTheme() {
        return ThemeManager.getInstance().isDefaultTheme();
    }
}
