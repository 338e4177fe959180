package ui.slide.image;

import android.text.TextUtils;

import com.tencent.fresco.imagepipeline.request.ImageRequest;

import app.flags.PriorityLevels;
import app.image.manager.ImageManager;
import app.util.CollectionUtils2;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.Collection;
import java.util.List;

/**
 * 图片预加载
 */
public class ImagePreloader {

    /**
     * 图片预加载
     */
    public static void preload(List<PictureInfo> list) {
        if (!NetStatusUtils.isRoaming() && !NetStatusUtils.isMetered()) {
            return;
        }

        // Nothing to preload for a null or empty list.
        if (CollectionUtils2.isNullOrEmpty((Collection) list)) {
            return;
        }

        for (PictureInfo info : list) {
            String path = getPathForPreload(info);

            // An empty path means the picture has no usable URL, so it is skipped.
            if (path != null && path.length() > 0) {
                ImageManager.getInstance().loadImage(path, ImageRequest.ImageType.SMALL, null, null, false,
                        "", PriorityLevels.HIGH);
            }
        }
    }

    /**
     * Picks the first non-empty URL in this order: GIF, compressed, plain image, original. Returns
     * "" if all four are empty.
     */
    private static String getPathForPreload(PictureInfo info) {
        String gifPath = info.getImageGifUrl();
        String origPath = info.getImageOrigUrl();
        String compressPath = info.getImageCompressUrl();
        String imagePath = info.getImageUrl();

        if (TextUtils.isEmpty(gifPath)) {
            if (TextUtils.isEmpty(compressPath)) {
                if (!TextUtils.isEmpty(imagePath)) {
                    return imagePath;
                }
                if (!TextUtils.isEmpty(origPath)) {
                    return origPath;
                }
                return "";
            }
            return compressPath;
        }
        return gifPath;
    }
}
