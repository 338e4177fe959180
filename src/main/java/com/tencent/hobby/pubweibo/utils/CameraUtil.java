/*
 * Static helpers around the legacy android.hardware.Camera API: a timestamped .mp4 file name,
 * continuous-video focus when the camera offers it, a flash check, and a preview rotation that
 * matches the screen. Nothing is stored; the caller opens the Camera, passes it in and releases
 * it.
 */
package com.tencent.hobby.pubweibo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraUtil {

    /**
     * The name has one-second resolution (yyyyMMdd_HHmmss in the default locale), so two calls
     * within the same second return the same name.
     */
    public static String generateVideoSaveFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(new Date()) + ".mp4";
    }

    /**
     * The focus mode stays unchanged when continuous-video is not listed, but the parameters are
     * still written back.
     */
    public static void setAudoFocus(Camera c) {
        final Camera.Parameters parameters = c.getParameters();
        final List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        c.setParameters(parameters);
    }

    /**
     * Needs both the system flash feature and a non-null flash mode from the camera; a null camera
     * or an exception while reading parameters gives false.
     */
    public static boolean haveFlash(Context context, Camera mCamera) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (mCamera != null) {
                try {
                    Camera.Parameters parameters = mCamera.getParameters();
                    if (parameters == null) {
                        return false;
                    }

                    String flashMode = parameters.getFlashMode();
                    //检查 flash mode 值来判断是否支持 flash mode
                    if (flashMode == null) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * 正确设置预览旋转角度
     */
    public static void fixDisplayOrientation(Context mContext, Camera camera, Camera.CameraInfo info) {

        if(info == null)
        {
            return;
        }

        int degrees = 0;
        // mContext must be an Activity, or this cast throws ClassCastException.
        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Example: a front camera with orientation 270 at ROTATION_90 gives (360 - (360 % 360)) %
        // 360 = 0, and a back camera with orientation 90 at ROTATION_0 gives (90 - 0 + 360) % 360
        // = 90; the front formula compensates for the mirrored front preview.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camera.setDisplayOrientation((360 - ((info.orientation + degrees) % 360)) % 360);
        } else {
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        }

    }



}
