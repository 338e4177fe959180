package app.image.manager.util;

import com.tencent.news.model.pojo.ImageType;

import app.image.util.ImageUtils2;

/**
 * Where the image manager keeps the cached file of an image.
 */
public class ImageUtils {

    public static String getCachePathForType(ImageType type, String url) {
        return ImageUtils2.getCachePathForType(type, url);
    }
}
