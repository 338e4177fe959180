package com.tencent.lightcamera.capture.agent;

import android.hardware.Camera;
import android.media.Image;

/**
 * Preview frames of the camera: byte frames of the old camera API, images of camera2, and the
 * camera id of the Huawei camera kit.
 */
public abstract class CameraPreviewCallBack implements Camera.PreviewCallback {

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    public void onPreviewFrame(Image image) {
    }

    public void onHwPreviewFrame(String cameraId) {
    }
}
