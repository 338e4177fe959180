package com.tencent.lightcamera.capture.defaultagent.camera1;

import android.hardware.Camera;

import com.tencent.lightcamera.capture.params.CameraSize;

import java.util.ArrayList;
import java.util.List;

/**
 * What the open camera of the old API supports: its preview and picture sizes, and whether the
 * device has a front camera.
 */
public class CameraAbility {

    public static final CameraAbility INSTANCE = new CameraAbility();

    public static CameraAbility getInstance() {
        return INSTANCE;
    }

    /**
     * The supported picture sizes (isPicture) or preview sizes of the open camera; empty when no
     * camera is open.
     */
    public List<CameraSize> getPreviewSizes(boolean isPicture) {
        List<CameraSize> result = new ArrayList<>();
        Camera.Parameters parameters = CameraControl.getInstance().getCameraParameters();
        if (parameters == null) {
            return result;
        }
        List<Camera.Size> sizes = isPicture ? parameters.getSupportedPictureSizes() : parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                result.add(new CameraSize(size.width, size.height));
            }
        }
        return result;
    }

    public static boolean hasFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
