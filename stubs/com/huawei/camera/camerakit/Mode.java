// Stand-in for Huawei CameraKit's com.huawei.camera.camerakit.Mode: an opened camera mode. Settings answer 0 (accepted); no frames are produced.
package com.huawei.camera.camerakit;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;

public class Mode {
    private final String cameraId;
    private final ModeConfig.Builder configBuilder = new ModeConfig.Builder();

    Mode(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public ModeConfig.Builder getModeConfigBuilder() {
        return configBuilder;
    }

    public void configure() {
    }

    public void startPreview() {
    }

    public int setFlashMode(int mode) {
        return 0;
    }

    public int setFocus(int mode, Rect rect) {
        return 0;
    }

    public <T> int setParameter(CaptureRequest.Key<T> key, T value) {
        return 0;
    }

    public int setZoom(float value) {
        return 0;
    }

    public void release() {
    }
}
