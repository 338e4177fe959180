/*
 * Static helpers for the CameraKit path: preparing an output directory, building video file names
 * inside it, and turning the display rotation into an orientation in degrees. initStoreDir sets
 * the shared imageSaveDir that getVideoName reads, so it needs to run first.
 */
package com.tencent.lib_huawei_camera;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.lightcamera.common.LightCameraLog;

import java.io.File;
import java.io.IOException;

public class CameraKitHelper {
    public static final int SENSOR_ORIENTATION_DEFAULT_DEGREES = 90;
    public static final String TAG = CameraKitHelper.class.getSimpleName();
    public static final int ROTATION_DEGREE_270 = 270;
    public static final int ROTATION_DEGREE_180 = 180;
    public static final int ROTATION_DEGREE_90 = 90;
    public static final int ROTATION_DEGREE_0 = 0;
    public static final String HW_CAMERA_KIT_DIR = "HwCameraKit";
    public static final String VIDEO_PREFIX = "Normal_video_";
    public static final String MP4 = ".mp4";
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    public static String imageSaveDir = "";

    static {
        // ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180 gives 270 and ROTATION_270 gives
        // 180.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, ROTATION_DEGREE_270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    public static void initStoreDir(Context context) {
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            LightCameraLog.e(TAG, "context.getExternalFilesDir error");
            return;
        }
        String fileCanonicalPath;
        try {
            fileCanonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            LightCameraLog.e(TAG, "initStoreDir error" + e.getMessage());
            return;
        }
        // Any failure above returns early and leaves imageSaveDir unchanged. On success the path
        // ends with a separator, so file names can be appended to it directly.
        imageSaveDir = fileCanonicalPath + File.separator + HW_CAMERA_KIT_DIR + File.separator;
        File storePath = new File(imageSaveDir);
        // An existing directory is handed to FileUtils.delete before mkdirs creates the path
        // again.
        if (storePath.exists()) {
            FileUtils.delete(storePath);
        }
        storePath.mkdirs();
    }

    public static int getWindowRotation(int d) {
        WindowManager wm = (WindowManager) LightCamera.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Returns the caller's fallback d when no window manager or display is available;
        // otherwise it returns a Surface rotation constant, which is the form getOrientation
        // expects.
        if (wm == null) {
            return d;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return d;
        }
        return display.getRotation();
    }

    public static int getOrientation(int sensorOrientation, int windowRotation) {
        // Only a sensor mounted at 90 degrees uses the table. For example, sensor 90 with
        // ROTATION_180 gives 270, while sensor 270 gives 0 for any rotation, and an unknown
        // rotation also gives 0.
        if (sensorOrientation != SENSOR_ORIENTATION_DEFAULT_DEGREES) {
            return ROTATION_DEGREE_0;
        }
        return ORIENTATIONS.get(windowRotation, ROTATION_DEGREE_0);
    }

    public static String getVideoName() {
        return imageSaveDir + VIDEO_PREFIX + System.currentTimeMillis() + MP4;
    }

}
