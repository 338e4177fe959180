package lib.core.news.image.config.presets;

import android.graphics.Bitmap;

import com.tencent.news.ui.listitem.ListItemHelper;

/**
 * The default images shown while a list image loads.
 */
public class ImagePresets {

    /**
     * The default picture of a list image.
     */
    public static Bitmap getListDefaultImage() {
        return ListItemHelper.getInstance().getImageBitmap();
    }
}
