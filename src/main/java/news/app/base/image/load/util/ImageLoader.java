package news.app.base.image.load.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a drawable resource into an image view; the optional callback runs once it is set.
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, int resId, Runnable onLoaded) {
        if (view == null) {
            return;
        }
        view.setImageResource(resId);
        if (onLoaded != null) {
            onLoaded.run();
        }
    }
}
