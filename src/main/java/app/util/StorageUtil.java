package app.util;

/**
 * The app's cache root as the image pipeline set-up asks for it.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The cache directory's path (StorageUtils' cache path).
     */
    public static String getCacheRootDir() {
        return StorageUtils.getCachePath();
    }
}
