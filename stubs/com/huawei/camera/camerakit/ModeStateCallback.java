// Stand-in for Huawei CameraKit's com.huawei.camera.camerakit.ModeStateCallback: camera mode life cycle events.
package com.huawei.camera.camerakit;

public abstract class ModeStateCallback {

    public void onCreated(Mode mode) {
    }

    public void onCreateFailed(String cameraId, int modeType, int errorCode) {
    }

    public void onConfigured(Mode mode) {
    }

    public void onConfigureFailed(Mode mode, int errorCode) {
    }

    public void onFatalError(Mode mode, int errorCode) {
    }

    public void onReleased(Mode mode) {
    }
}
