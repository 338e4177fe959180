package shared.resource.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.ViewUtils;

/**
 * Loads drawables from the app's resources.
 */
public class DrawableHelper {

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ViewUtils.getDrawable(context, drawableRes);
    }
}
