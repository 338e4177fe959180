package base.app.core.skin.res.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import app.util.ViewUtils;

/**
 * Loads the app's drawables.
 */
public class DrawableLoader {

    /**
     * The drawable comes with bounds of its own size, which the callers draw it at.
     */
    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        Drawable drawable = ViewUtils.getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
