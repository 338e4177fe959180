package news.module.main.utils;

import android.view.View;

import app.util.ViewUtils;

/**
 * View checks of the focus pages.
 */
public class ViewUtil {

    public static boolean isVisible(View view) {
        return ViewUtils.isVisible(view);
    }
}
