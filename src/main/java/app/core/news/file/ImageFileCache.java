package app.core.news.file;

import app.cache.CacheFileUtil;

/**
 * Where downloaded images are kept on disk.
 */
public class ImageFileCache {

    public static String getFilePath(String url) {
        return CacheFileUtil.getCachePath(url);
    }
}
