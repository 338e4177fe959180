// Stand-in for the camera component's com.tencent.cameracomponent.camera.utils.CameraKitLog: the logger the camera library writes through, sent to android.util.Log.
package com.tencent.cameracomponent.camera.utils;

import android.util.Log;

public class CameraKitLog {
    private static final CameraKitLog INSTANCE = new CameraKitLog();

    public static CameraKitLog getInstance() {
        return INSTANCE;
    }

    public void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public void i(String tag, int level, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, int level, String msg) {
        Log.w(tag, msg);
    }

    public void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }
}
