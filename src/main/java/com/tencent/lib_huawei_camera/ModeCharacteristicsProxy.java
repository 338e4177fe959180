/*
 * Wraps a camera-kit ModeCharacteristics and forwards each query to it unchanged, so focus, flash,
 * preview and video sizes, zoom and camera2 characteristic values are all read through one held
 * object. The only logic of its own is the anti-shake check, which looks for the video
 * stabilization key among the supported parameters.
 */
package com.tencent.lib_huawei_camera;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import com.huawei.camera.camerakit.ModeCharacteristics;
import com.huawei.camera.camerakit.RequestKey;

import java.util.List;
import java.util.Map;

public class ModeCharacteristicsProxy {
    /**
     * Set once in the constructor and never null-checked, so every call on a proxy built from null
     * throws.
     */
    public final ModeCharacteristics mModeCharacteristics;

    public ModeCharacteristicsProxy(ModeCharacteristics characteristics) {
        mModeCharacteristics = characteristics;
    }

    @TargetApi(21)
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return mModeCharacteristics.get(key);
    }

    public int[] getSupportedAutoFocus() {
        return mModeCharacteristics.getSupportedAutoFocus();
    }

    public int[] getSupportedFlashMode() {
        return mModeCharacteristics.getSupportedFlashMode();
    }

    public <T> List<Size> getSupportedPreviewSizes(Class<T> klass) {
        return mModeCharacteristics.getSupportedPreviewSizes(klass);
    }

    public <T> Map<Integer, List<Size>> getSupportedVideoSizes(Class<T> klass) {
        return mModeCharacteristics.getSupportedVideoSizes(klass);
    }

    public float[] getSupportedZoom() {
        return mModeCharacteristics.getSupportedZoom();
    }

    public boolean supportAntiShake() {
        // A null parameter list counts as no anti-shake support, not as an error.
        List keyList = mModeCharacteristics.getSupportedParameters();
        return keyList != null && keyList.contains(RequestKey.HW_VIDEO_STABILIZATION);
    }
}
