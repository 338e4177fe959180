/*
 * Holds a camera-kit Mode and forwards configuration, preview, flash, focus, zoom, capture-request
 * parameter and release calls to it, returning its int results untouched.
 */
package com.tencent.lib_huawei_camera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;

import com.huawei.camera.camerakit.Mode;
import com.huawei.camera.camerakit.ModeConfig;

public class ModeProxy {
    public final Mode mMode;

    public ModeProxy(Mode mode) {
        mMode = mode;
    }

    public void configure() {
        mMode.configure();
    }

    public ModeConfig.Builder getModeConfigBuilder() {
        return mMode.getModeConfigBuilder();
    }

    public void release() {
        mMode.release();
    }

    public int setFlashMode(int mode) {
        return mMode.setFlashMode(mode);
    }

    public int setFocus(int mode, Rect rect) {
        return mMode.setFocus(mode, rect);
    }

    @TargetApi(21)
    public <T> int setParam(CaptureRequest.Key<T> key, T value) {
        return mMode.setParameter(key, value);
    }

    public int setZoom(float value) {
        return mMode.setZoom(value);
    }

    public void startPreview() {
        mMode.startPreview();
    }
}
