/*
 * Loads the native library named by LIB_NAME and keeps it loaded for the process, using one shared
 * lock and one flag. A load goes through the injected LibraryLoader when one is set and through
 * System.loadLibrary otherwise. The load counts as a success only if the native core version
 * matches JAVA_CORE_VERSION in its first four characters, ignoring case. setLibLoader and
 * ensureLoaded both retry the load while the flag is false. Once the flag is true, no further load
 * is attempted.
 */
package com.tencent.monet;

import android.content.Context;
import android.text.TextUtils;

import app.monet.sdk.LibraryLoader;
import app.download.config.Logger2;

public class TPMonetNativeLibraryLoader {
    public static final String LIB_NAME = "tpmonet";
    public static final String TAG = "[Monet]TPMonetNativeLibraryLoader";
    public static final String JAVA_CORE_VERSION = "1.0.0.0008";
    /**
     * Becomes true only when both the load and the version check succeed, and is written only
     * inside the lock.
     */
    public static boolean libLoaded = false;
    public static LibraryLoader libLoader = null;
    public static Object lock = new Object();

    /**
     * The loader is stored before the load attempt, so this attempt and every later one use it. A
     * failure here is only logged, and a later ensureLoaded call tries again.
     */
    public static void setLibLoader(LibraryLoader loader) {
        libLoader = loader;
        synchronized (lock) {
            if (!libLoaded) {
                libLoaded = loadNativeLibs(null);
                if (libLoaded) {
                    Logger2.info(TAG, "setLibLoader load lib successfully");
                } else {
                    Logger2.info(TAG, "setLibLoader load lib failed");
                }
            }
        }
    }

    /**
     * Each call made while the library is unloaded repeats the whole load and version check. The
     * call throws if the library is still not loaded afterwards, whether this attempt or an
     * earlier one failed.
     */
    public static void ensureLoaded(Context context) throws UnsupportedOperationException {
        synchronized (lock) {
            if (!libLoaded) {
                libLoaded = loadNativeLibs(context);
                if (libLoaded) {
                    Logger2.info(TAG, "TPMonetNativeLibraryLoader load lib successfully");
                } else {
                    Logger2.info(TAG, "TPMonetNativeLibraryLoader load lib failed");
                }
            }
            if (!libLoaded) {
                throw new UnsupportedOperationException("Failed to load native library");
            }
        }
    }

    /**
     * Calls ensureLoaded with a null context and swallows its exception, so a failed load gives
     * false instead of an exception.
     */
    public static boolean isLibLoaded() {
        try {
            ensureLoaded(null);
        } catch (Throwable th) {
            Logger2.info(TAG, "TPNativeLibraryLoader isLibLoaded error:" + th.getMessage());
        }
        boolean loaded = false;
        synchronized (lock) {
            if (libLoaded) {
                loaded = true;
            }
        }
        return loaded;
    }

    public static String getMonetCoreVersion() {
        return readNativeCoreVersion();
    }

    /**
     * The version can only be read after a successful load, because _getMonetCoreVersion is a
     * native method. A load that works but reports a mismatched version still returns false.
     */
    public static boolean loadNativeLibs(Context context) {
        boolean loaded;
        if (libLoader != null) {
            loaded = libLoader.loadLibrary(LIB_NAME);
        } else {
            loaded = loadLibDefault(LIB_NAME, context);
        }
        if (loaded) {
            // The native core must match the Java side in its leading version characters
            String nativeVersion = readNativeCoreVersion();
            loaded = isVersionMatch(JAVA_CORE_VERSION, nativeVersion);
            if (!loaded) {
                Logger2.info(TAG, "nativeMonetCoreVer(" + nativeVersion + ") doesn't match javaMonetCoreVer:(" + JAVA_CORE_VERSION + ")");
            }
        }
        if (loaded) {
            Logger2.info(TAG, "Native libs loaded successfully");
        } else {
            Logger2.info(TAG, "Failed to load native libs");
        }
        return loaded;
    }

    /**
     * Any Throwable from the native call becomes "unknown", such as the UnsatisfiedLinkError
     * thrown when the library is absent. isVersionMatch then rejects it because "unkn" does not
     * match "1.0.".
     */
    public static String readNativeCoreVersion() {
        try {
            return _getMonetCoreVersion();
        } catch (Throwable th) {
            Logger2.info(TAG, th.getMessage());
            return "unknown";
        }
    }

    public static boolean loadLibDefault(String name, Context context) {
        try {
            Logger2.info(TAG, "loadLibDefault loading " + name);
            System.loadLibrary(name);
            Logger2.info(TAG, "loadLibDefault " + name + " loaded successfully");
            return true;
        } catch (Throwable t) {
            Logger2.info(TAG, "loadLibDefault failed to load " + name + "," + t.getMessage());
            return false;
        }
    }

    /**
     * Example: "1.0.0.0008" against "1.0.1.0002" compares "1.0." with "1.0." and gives true, while
     * "1.1.0.0001" gives false. A null or empty version gives false, and so does a version shorter
     * than four characters, because regionMatches fails when the region runs past its end.
     */
    public static boolean isVersionMatch(String tarVer, String curVer) {
        return !TextUtils.isEmpty(tarVer) && !TextUtils.isEmpty(curVer) && tarVer.regionMatches(true, 0, curVer, 0, 4);
    }

    public static native String _getMonetCoreVersion();
}
