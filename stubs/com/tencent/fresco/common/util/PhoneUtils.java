/* Replacement for the image pipeline library's PhoneUtils: holds the folder under which the disk caches live. */
package com.tencent.fresco.common.util;

public final class PhoneUtils {

    private static volatile String sCacheRootDir;

    private PhoneUtils() {
    }

    public static void setCacheRootDir(String dir) {
        sCacheRootDir = dir;
    }

    /** Null until set; the pipeline then falls back to the context's cache folder. */
    public static String getCacheRootDir() {
        return sCacheRootDir;
    }
}
