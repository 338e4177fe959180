package base.app.core.skin.res.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import app.util.ViewUtils;

/**
 * Loads the app's drawables.
 */
public class DrawableLoader {

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ViewUtils.getDrawable(drawableRes);
    }
}
