// Stand-in for Huawei CameraKit's com.huawei.camera.camerakit.RequestKey: vendor capture parameters.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CaptureRequest;

public final class RequestKey {
    public static final CaptureRequest.Key<Boolean> HW_VIDEO_STABILIZATION =
            new CaptureRequest.Key<>("com.huawei.capture.metadata.videoStabilization", Boolean.class);

    private RequestKey() {
    }
}
