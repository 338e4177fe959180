/*
 * Chooses and caches the app's cache directory, preferring external storage when allowed and
 * writable and otherwise falling back to internal files, and also reports total and available
 * device memory. cachePath is shared static state set lazily by getCachePath through
 * resetCachePath, which uses cacheEnabled to decide whether external storage may be tried, so
 * setCacheEnabled only takes effect on the next reset.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import app.common.utils.CommonUtils2;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 存储管理工具
 * 
 */
@SuppressLint("SdCardPath")
public class StorageUtils {
    
    public static String cachePath;
    
    public static boolean cacheEnabled = true;

    /**
     * Falls back to internal storage whenever the external directory is unavailable or fails its
     * write probe; if both fail, cachePath becomes an empty string.
     */
    public static void initCachePath(Context context, boolean isUseExternal, boolean isAppendSeparator) {
        File cacheDir = null;
        if (isUseExternal && isExternalStorageMounted()) {
            cacheDir = getExternalDir(context);
        }
        if (cacheDir == null) {
            cacheDir = getInternalFilesDir(context);
        }
        cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : "";
        if (isAppendSeparator) {
            cachePath = appendSeparator(cachePath);
        }
    }
    
    public static String getCachePath() {
        // Empty means initCachePath has never run or found no directory, so the path is rebuilt on
        // every such call.
        if (StringUtils.isEmpty(cachePath)) {
            cachePath = resetCachePath();
        }
        return cachePath;
    }
    
    /**
     * 获得默认的缓存路径
     * @return
     */
    public static String getDefaultCachePath() {
        File path = getInternalFilesDir(CommonUtils2.getApplication());
        // Always has a trailing separator, so isCachePathDefault only matches a cachePath built
        // with isAppendSeparator set.
        String cachePath = path != null ? path.getAbsolutePath() : "";
        return appendSeparator(cachePath);
    }

    /**
     * 系统总内存空间
     *
     * @return
     */
    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String line;
        String[] arrayOfString;
        long initial_memory = 0;
        BufferedReader localBufferedReader = null;
        try {
            // Only the first line of /proc/meminfo is read, and its second field is taken in kB
            // and multiplied by 1024: "MemTotal: 3809012 kB" gives 3900428288 bytes. Any read or
            // parse failure leaves the result 0.
            localBufferedReader = new BufferedReader(new FileReader(
                    memInfoPath), 8192);
            if ((line = localBufferedReader.readLine()) != null) {
                arrayOfString = line.split("\\s+");
                if (arrayOfString.length > 1) {
                    initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024L;
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return initial_memory;
    }

    public static long getAvailableMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        try {
            ActivityManager activityManager = (ActivityManager) CommonUtils2.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // 当前系统的可用内存
        return mi.availMem;
    }

    /**
     * SDCard是否存在</br>
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        boolean isMounted = false;
        try {
            String storageState = Environment.getExternalStorageState();
            if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
                isMounted = true;
            }
        }
        catch (Throwable e) {
            return false;
        }
        return isMounted;
    }

    /**
     * 检查本地目录是否默认缓存路径</br>
     *
     * @return
     */
    public static boolean isCachePathDefault() {
        return cachePath != null && cachePath.equals(getDefaultCachePath());
    }
    
    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }
    
    public static String resetCachePath() {
        initCachePath(CommonUtils2.getApplication(), cacheEnabled, true);
        return cachePath;
    }
    
    /**
     * 获得Internal files 路径
     * 
     * @param context
     * @return
     */
    public static File getInternalFilesDir(Context context) {
        File root = context.getFilesDir();
        if (root == null) {
            // Used only when getFilesDir returns null, building the conventional internal path
            // from the package name.
            String rootPath = new StringBuilder("/data/data/").append(context.getPackageName()).append("/files/").toString();
            root = new File(rootPath);
        }
        if (root != null && !root.exists()) {
            if (!root.mkdirs()) {
                // A failed mkdirs is still accepted when the directory exists by then; otherwise
                // null tells callers no internal directory is usable.
                if (!root.isDirectory()) {
                    return null;
                }
            }
        }
        return root;
    }
    
    /**
     * 获得外部储存目录
     * @param context
     * @return
     */
    public static File getExternalDir(Context context) {
        File root = FileUtils2.getExternalRootDir();
        if (root != null && !root.exists()) {
            if (!root.mkdirs()) {
                // When the external root cannot be created, the internal root from FileUtils2 is
                // returned.
                return FileUtils2.getInternalRootDir();
            }
        }
        try {
            // Creating and deleting a probe file checks that the directory is actually writable;
            // an IOException returns null, which initCachePath treats as "use internal storage".
            File permission = new File(root, "permission.check");
            if (permission.createNewFile()) {
                permission.delete();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return root;
    }
    
    public static String appendSeparator(String path) {
        if (!StringUtils.isEmpty(path)) {
            // Adds a separator only when missing, so "/a/b" becomes "/a/b/" and "/a/b/" is
            // unchanged; an empty path is returned as is.
            if (!path.substring(path.length() -1).equals(File.separator)) {
                path += File.separator;
            }
        }
        return path;
    }
    
    public static void setCacheEnabled(boolean cacheEnabled) {
        StorageUtils.cacheEnabled = cacheEnabled;
    }
    

}
