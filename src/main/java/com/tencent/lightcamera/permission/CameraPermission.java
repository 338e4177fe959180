package com.tencent.lightcamera.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds the camera (and microphone) permissions.
 */
public class CameraPermission {

    public static boolean hasCameraPermission(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraAndAudioPermission(Context context) {
        return hasCameraPermission(context)
                && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
