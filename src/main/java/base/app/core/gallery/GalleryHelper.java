package base.app.core.gallery;

import android.view.View;

import com.tencent.news.ui.view.GalleryPhotoPositon;

import app.gallery.GalleryPhotoUtil;

/**
 * Opens pictures in the gallery page.
 */
public class GalleryHelper {

    public static Class<?> getGalleryActivityClass() {
        return GalleryPhotoUtil.getDetailPreViewClass();
    }

    /**
     * Where the picture sits on the screen, so the gallery can open from it.
     */
    public static GalleryPhotoPositon getImagePosition(View view) {
        return GalleryPhotoUtil.getPhotoPosition(view);
    }
}
