package com.tencent.lightcamera.common;

import android.util.Log;

import com.tencent.cameracomponent.camera.utils.CameraKitLog;

import java.util.Arrays;

/**
 * Log of the camera library. Messages go to the logger set with setLogger (the camera kit's log),
 * else to android.util.Log. Level 1 marks messages that are always written, 2 the detailed ones
 * written only while isColorLevel() is true.
 */
public class LightCameraLog {

    public static final int LEVEL_USER = 1;
    public static final int LEVEL_COLOR = 2;

    public static CameraKitLog sLogger;
    public static boolean sColorLevel = true;

    public static void setLogger(CameraKitLog logger) {
        sLogger = logger;
    }

    public static boolean isColorLevel() {
        return sColorLevel;
    }

    public static void d(String tag, String msg) {
        d(tag, LEVEL_USER, msg);
    }

    public static void d(String tag, int level, String msg) {
        if (sLogger != null) {
            sLogger.d(tag, level, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        i(tag, LEVEL_USER, msg);
    }

    public static void i(String tag, int level, String msg) {
        if (sLogger != null) {
            sLogger.i(tag, level, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        w(tag, LEVEL_USER, msg);
    }

    public static void w(String tag, int level, String msg) {
        if (sLogger != null) {
            sLogger.w(tag, level, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, LEVEL_USER, msg);
    }

    public static void e(String tag, int level, String msg) {
        if (sLogger != null) {
            sLogger.e(tag, level, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, int level, Object[] msgs) {
        e(tag, level, msgs == null ? "" : (msgs.length == 1 ? String.valueOf(msgs[0]) : Arrays.toString(msgs)));
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, LEVEL_USER, msg + "\n" + Log.getStackTraceString(tr));
    }
}
