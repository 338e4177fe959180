// Stand-in for Huawei CameraKit's com.huawei.camera.camerakit.ActionStateCallback: preview frame events.
package com.huawei.camera.camerakit;

public abstract class ActionStateCallback {

    public static class PreviewResult {
    }

    public void onPreview(Mode mode, int state, PreviewResult result) {
    }
}
