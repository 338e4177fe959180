package com.tencent.hobby.pubweibo.gallery.tool.impl;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The storage the gallery reads from, taken once and kept until it is reset.
 */
public class PathUtils {
    public static String mCurStoragePath;

    public static String getCurrentStorageDir() {
        if (mCurStoragePath == null) {
            File dir = Environment.getExternalStorageDirectory();
            mCurStoragePath = dir == null ? null : dir.getAbsolutePath();
        }
        return mCurStoragePath;
    }

    public static boolean isStorageExists(String path) {
        return new File(path).isDirectory();
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
