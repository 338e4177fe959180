/*
 * Loads a native library, first through System.loadLibrary. If that throws UnsatisfiedLinkError,
 * it extracts the library from the app's own APK into files/libso and loads that copy with
 * System.load. Extraction opens the APK as a zip, looks up lib/CPU_ABI/ plus the mapped file name,
 * falling back to the ABI text before its first '-', and copies the entry into the destination
 * file. Each step catches its own errors and reports failure as false or null, so callers see only
 * the boolean from loadLibrary.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import app.common.log.Log2;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SafeLibraryLoader {
    public static final String LIB_DIR = "libso";
    public static final String TAG = "SafelyLibraryLoader";

    /**
     * Returns files/libso, creating it when absent; gives null when the context or its files
     * directory is null. The mkdirs result is not checked.
     */
    public static File getLibDir(Context context) {
        if (context == null) {
            return null;
        }
        if (context.getFilesDir() == null) {
            return null;
        }
        File appFilesDir = new File(context.getFilesDir(), LIB_DIR);
        if (appFilesDir.exists()) {
            return appFilesDir;
        }
        appFilesDir.mkdirs();
        return appFilesDir;
    }

    public static boolean loadLibrary(Context context, String libName) {
        boolean result;
        // The class lock serializes loads, so two threads cannot delete and rewrite the same
        // extracted file at the same time.
        synchronized (SafeLibraryLoader.class) {
            synchronized (SafeLibraryLoader.class) {
                try {
                    System.loadLibrary(libName);
                    result = true;
                } catch (UnsatisfiedLinkError e) {
                    Log2.error(TAG, e.toString(), e);
                    result = false;
                    // Any earlier extracted copy is deleted first, so each fallback writes a fresh
                    // file from the APK.
                    File libFile = getLibFile(context, libName);
                    if (libFile != null) {
                        if (libFile.exists()) {
                            libFile.delete();
                        }
                        if (extractLibrary(context, libName, libFile)) {
                            try {
                                System.load(libFile.getAbsolutePath());
                                result = true;
                            } catch (Throwable e3) {
                                Log2.error(TAG, e3.toString(), e3);
                            }
                        }
                    }
                } catch (Throwable e2) {
                    // Errors other than UnsatisfiedLinkError return false without trying
                    // extraction.
                    Log2.error(TAG, e2.toString(), e2);
                    result = false;
                }
            }
        }
        return result;
    }

    public static File getLibFile(Context context, String libName) {
        // System.mapLibraryName turns "foo" into the platform file name, "libfoo.so" on Android.
        String libFileName = System.mapLibraryName(libName);
        File appISODir = getLibDir(context);
        if (appISODir != null) {
            return new File(appISODir, libFileName);
        }
        return null;
    }

    public static boolean extractLibrary(Context context, String libName, File destFile) {
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            // sourceDir is the installed APK path, and mode 1 is ZipFile.OPEN_READ.
            zipFile = new ZipFile(new File(context.getApplicationInfo().sourceDir), 1);
            inputStream = openLibEntry(zipFile, libName);
            if (inputStream != null) {
                // createNewFile has no effect when the file already exists; copyStream overwrites
                // it either way.
                destFile.createNewFile();
                return copyStream(inputStream, destFile);
            }
            return false;
        } catch (Throwable e) {
            Log2.error(TAG, e.toString(), e);
            return false;
        } finally {
            closeQuietly(inputStream);
            closeZip(zipFile);
        }
    }

    public static InputStream openLibEntry(ZipFile zipFile, String libName) {
        try {
            ZipEntry libEntry = zipFile.getEntry("lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libName));
            if (libEntry == null) {
                // fall back to the ABI name without its suffix after '-'
                int index = Build.CPU_ABI.indexOf(45);
                // When there is no '-' or it is the first character, the whole ABI string is kept.
                // Example: "armeabi-v7a" falls back to "armeabi".
                if (index <= 0) {
                    index = Build.CPU_ABI.length();
                }
                libEntry = zipFile.getEntry("lib/" + Build.CPU_ABI.substring(0, index) + "/" + System.mapLibraryName(libName));
                if (libEntry == null) {
                    return null;
                }
            }
            // This stream depends on zipFile staying open, and extractLibrary closes the zip only
            // after copying.
            return zipFile.getInputStream(libEntry);
        } catch (Throwable e) {
            Log2.error(TAG, e.toString(), e);
            return null;
        }
    }

    public static void closeZip(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies in 256-byte chunks, then closes both streams whether or not the copy succeeded, so
     * the caller's input stream is closed here. Returns false on a read, write or close failure; a
     * partly written file stays in place.
     */
    public static boolean copyStream(InputStream is, File destFile) {
        if (is == null) {
            return false;
        }
        OutputStream os = null;
        boolean copied = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[256];
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                os.write(buffer, 0, read);
            }
            os.flush();
            copied = true;
        } catch (Exception e2) {
            Log2.error(TAG, e2.toString());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e3) {
                return false;
            }
        }
        return copied;
    }

    /**
     * Returns true only when close completed; null or a failing close gives false.
     */
    public static boolean closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }
}
