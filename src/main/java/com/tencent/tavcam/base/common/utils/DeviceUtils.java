/*
 * Chooses and creates storage directories for the app. getExternalFilesDir(context, dirName)
 * prefers the app's external files directory when storage is mounted, has more than
 * MIN_STORAGE_SIZE bytes free and the directory is writable; otherwise it uses a path under the
 * static ROOT, then internal storage. The chosen base plus dirName goes through generateDir. ROOT
 * is set only by generateDirectory, so that must run first for the ROOT fallback to apply.
 */
package com.tencent.tavcam.base.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;

import java.io.File;

public class DeviceUtils {

    public static final String TAG = "DeviceUtils";

    /**
     * Null until generateDirectory runs, in which case getExternalFilesDir skips the ROOT
     * fallback.
     */
    public static String ROOT;
    public static String DIRECTORY;

    public static boolean hasDeviceLow(Context context) {
        return true;
    }

    /**
     * 50 MiB, 52,428,800 bytes; free space must be strictly greater.
     */
    public static final int MIN_STORAGE_SIZE = 50 * 1024 * 1024;

    public static String getFileBaseDir(Context context) {
        return "Android/data/" + context.getPackageName() + "/files";
    }

    /**
     * 获取应用外部文件目录，系统返回为空时按包名拼接默认路径
     *
     * @param context context
     * @return File
     */
    public static File getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // Context.getExternalFilesDir returns null when shared storage is unavailable, so the
            // same layout is built under the external storage root to return a non-null File.
            String err = "/Android/data/" + context.getPackageName() + "/files/";
            dir = new File(Environment.getExternalStorageDirectory().getPath() + err);
        }
        return dir;
    }

    public static File getExternalFilesDir(Context context, String dirName) {
        String baseDir = null;
        if (isExternalStorageAvailable() && isExternalStorageSpaceEnough(MIN_STORAGE_SIZE)) {
            String externalPath = getExternalFilesDir(context).getPath();
            if (isDirectoryWritable(externalPath)) {
                baseDir = externalPath;
            }
        }

        if (TextUtils.isEmpty(baseDir)) {
            if (!TextUtils.isEmpty(DeviceUtils.ROOT)) {
                baseDir = DeviceUtils.ROOT + File.separator + getFileBaseDir(context);
            } else {
                if (context.getFilesDir() != null) {
                    baseDir = context.getFilesDir().getPath();
                } else {
                    // An empty base turns the result into dirName under the root separator, e.g.
                    // "/images".
                    baseDir = "";
                }
            }
        }

        return generateDir(baseDir + File.separator + dirName);
    }

    /**
     * 判断扩展卡是否可用
     *
     * @return exists
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The StatFs constructor serves as a probe: if it throws, a mounted volume still
                // counts as unavailable.
                StatFs stat = new StatFs(path);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableSize(StatFs statFs) {
        long result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = statFs.getAvailableBytes();
        } else {
            // 1L makes the product long so block count times block size cannot overflow int.
            result = 1L * statFs.getAvailableBlocks() * statFs.getBlockSize();
        }

        return result;
    }

    public static boolean isExternalStorageSpaceEnough(long minStorageSize) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs fs = new StatFs(path);
            if (getAvailableSize(fs) > minStorageSize) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return false;
    }

    /**
     * A path that exists as a regular file is rejected; a missing one is created first, then the
     * result is whether it is a directory the process can write to.
     */
    public static boolean isDirectoryWritable(String path) {
        File dir = new File(path);
        if (dir.exists() && !dir.isDirectory()) {
            return false;
        }
        boolean result;
        if (!dir.exists()) {
            result = dir.mkdirs();
            Logger.v(TAG, "[isDirectoryWritable] isMKDirs: " + result);
        }
        result = dir.isDirectory();
        if (result) {
            try {
                result = dir.canWrite();
            } catch (Exception e) {
                Logger.e(e);
                result = false;
            }
        }

        return result;
    }

    /**
     * A regular file at the path is deleted to make room; the File is returned even if creation
     * failed.
     */
    public static File generateDir(String path) {
        File dir = new File(path);

        Logger.i(TAG, "generateDir returns: " + dir.getPath());

        try {
            boolean result = false;
            if (dir.exists() && dir.isFile()) {
                result = dir.delete();
                Logger.v(TAG, "[generateDir] isDelete: " + result);
            }
            if (!dir.exists()) {
                result = dir.mkdirs();
                Logger.v(TAG, "[generateDir] isMkDirs: " + result);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return dir;
    }

    public static String generateAppDataDir(String roots) {
        return roots + File.separator + "KingPlay";
    }

    public static void generateDirectory() {
        File roots = Environment.getExternalStorageDirectory();
        // 应用目录
        ROOT = roots.getAbsolutePath();
        DIRECTORY = generateAppDataDir(ROOT);
        File dataDirectory = new File(DIRECTORY);
        boolean result = false;
        try {
            if (dataDirectory.exists() && dataDirectory.isFile()) {
                result = dataDirectory.delete();
                Logger.v(TAG, "[generateDirectory] isDelete: " + result);
            }
            if (!dataDirectory.exists()) {
                result = dataDirectory.mkdirs();
                Logger.v(TAG, "[generateDirectory] isExists: " + result);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

}
