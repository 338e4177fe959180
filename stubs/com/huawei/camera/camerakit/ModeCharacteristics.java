// Stand-in for Huawei CameraKit's com.huawei.camera.camerakit.ModeCharacteristics: what a camera mode supports. The stand-in supports nothing.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.util.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeCharacteristics {

    ModeCharacteristics() {
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return null;
    }

    public int[] getSupportedAutoFocus() {
        return new int[0];
    }

    public int[] getSupportedFlashMode() {
        return new int[0];
    }

    public <T> List<Size> getSupportedPreviewSizes(Class<T> klass) {
        return new ArrayList<>();
    }

    public <T> Map<Integer, List<Size>> getSupportedVideoSizes(Class<T> klass) {
        return new HashMap<>();
    }

    public float[] getSupportedZoom() {
        return new float[0];
    }

    public List<CaptureRequest.Key<?>> getSupportedParameters() {
        return new ArrayList<>();
    }
}
