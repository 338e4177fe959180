package app.cache;

import android.text.TextUtils;

import app.download.config.FileUtils2;
import app.storage.StoragePaths;

import java.io.File;

/**
 * Where downloaded pictures are kept: one file per URL, named by the URL's MD5, in the image
 * cache folder (splash and extended pictures each in their own folder). The general file
 * helpers are FileUtils2's.
 */
public class CacheFileUtil extends FileUtils2 {

    /** The image cache folder, under the storage root. */
    public static String cacheDir = "imagecache/";
    /** Pictures prepared for upload, under the user data folder. */
    public static String imageSubDir = "images/";
    public static String splashSubDir = "splash/";
    public static String extendedSubDir = "extended/";

    public static File getCacheDir() {
        return new File(StoragePaths.rootDir + cacheDir);
    }

    private static String pathIn(String dir, String key) {
        return dir + md5OfString(key == null ? "" : key);
    }

    /**
     * The cache file path for the URL (or any key), whether or not the file exists yet.
     */
    public static String getCachePath(String url) {
        return pathIn(StoragePaths.rootDir + cacheDir, url);
    }

    /**
     * The path in the cache kept apart under tag (e.g. original GIFs).
     */
    public static String getCachePath(String url, String tag) {
        return pathIn(StoragePaths.rootDir + cacheDir, tag + "_" + url);
    }

    public static String getSplashPath(String url) {
        return pathIn(StoragePaths.rootDir + cacheDir + splashSubDir, url);
    }

    public static String getExtendedPath(String url) {
        return pathIn(StoragePaths.rootDir + cacheDir + extendedSubDir, url);
    }

    public static String getLocalPath(String url) {
        return getCachePath(url);
    }

    public static String toCachePath(String url) {
        return getCachePath(url);
    }

    public static String resolveCachePath(String url) {
        return getCachePath(url);
    }

    public static File getCacheFile(String url) {
        return new File(getCachePath(url));
    }

    /**
     * The cache path of the URL when the picture is already cached, else "".
     */
    public static String getCachedPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = getCachePath(url);
        return new File(path).exists() ? path : "";
    }

    public static String getCachedFilePath(String url) {
        return getCachedPath(url);
    }

    /**
     * The cached file of the first URL whose picture is cached; null when none is.
     */
    public static File getCachedFile(String[] urls) {
        if (urls != null) {
            for (String url : urls) {
                String path = getCachedPath(url);
                if (path.length() > 0) {
                    return new File(path);
                }
            }
        }
        return null;
    }
}
