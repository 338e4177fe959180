package app.storage;

/**
 * Paths of files kept in the app's cache folder (the picture cache of app.cache.CacheFileUtil).
 */
public class CacheFileUtil {

    /**
     * The path of the cache file for the key (named by the key's MD5), whether or not it exists yet.
     */
    public static String getCacheFile(String key) {
        return app.cache.CacheFileUtil.getCachePath(key);
    }
}
