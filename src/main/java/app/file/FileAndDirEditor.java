package app.file;

import app.cache.CacheFileUtil;

/**
 * Paths of the image cache's files (see CacheFileUtil).
 */
public class FileAndDirEditor {

    /**
     * The cache file path for the key (an image URL's md5), whether or not the file exists yet.
     */
    public static String getCacheFilePath(String key) {
        return CacheFileUtil.getCachePath(key);
    }
}
