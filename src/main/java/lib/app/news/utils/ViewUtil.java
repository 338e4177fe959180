package lib.app.news.utils;

import android.view.View;

import app.util.ViewUtils;

/**
 * View helpers that tolerate a null view.
 */
public class ViewUtil {

    public static float getAlpha(View view) {
        return ViewUtils.getAlpha(view);
    }

    public static void setAlpha(View view, float alpha) {
        ViewUtils.setAlpha(view, alpha);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        ViewUtils.setVisibleOrGone(view, visible);
    }
}
