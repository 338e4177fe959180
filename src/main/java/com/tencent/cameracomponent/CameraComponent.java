package com.tencent.cameracomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.tencent.cameracomponent.camera.CameraKitFactory;
import com.tencent.lightcamera.capture.LightCamera.CameraAutoFocusCallBack;
import com.tencent.tavcam.base.camera.ICamComStatusListener;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;

/**
 * The camera component of the camera engine: every call goes to the shared camera kit
 * (CameraKitFactory.get()), which is made again after it was destroyed.
 */
public class CameraComponent implements ICameraComponent {

    @Override
    public void startCamera(@NonNull Context context) {
        CameraKitFactory.get().startCamera(context);
    }

    @Override
    public void changeCamera(boolean front) {
        CameraKitFactory.get().changeCamera(front);
    }

    @Override
    public void changeCamera() {
        CameraKitFactory.get().changeCamera();
    }

    @Override
    public boolean isFrontCamera() {
        return CameraKitFactory.get().isFrontCamera();
    }

    @Override
    public Matrix calScreen2CameraMatrix(int width, int height, int frameWidth, int frameHeight) {
        return CameraKitFactory.get().calScreen2CameraMatrix(width, height, frameWidth, frameHeight);
    }

    @Override
    public int getZoomMax() {
        return CameraKitFactory.get().getZoomMax();
    }

    @Override
    public int getCameraID() {
        return CameraKitFactory.get().getCameraID();
    }

    @Override
    public void setZoom(int value) {
        CameraKitFactory.get().setZoom(value);
    }

    @Override
    public float getFov() {
        return CameraKitFactory.get().getFov();
    }

    @Override
    public void requestCameraFocus(Matrix matrix, CameraAutoFocusCallBack callBack, int width, int height,
            int rotationDegree, float x, float y) {
        CameraKitFactory.get().requestCameraFocus(matrix, callBack, width, height, rotationDegree, x, y);
    }

    @Override
    public boolean switchFlash(boolean enable) {
        return CameraKitFactory.get().switchFlash(enable);
    }

    @Override
    public void stopCamera() {
        CameraKitFactory.get().stopCamera();
    }

    @Override
    public void stopCapture() {
        CameraKitFactory.get().stopCapture();
    }

    @Override
    public void destroy() {
        CameraKitFactory.get().destroy();
    }

    @Override
    public void setFrontFlashEnable(Activity activity, boolean enable) {
        CameraKitFactory.get().setFrontFlashEnable(activity, enable);
    }

    @Override
    public boolean isDestroy() {
        return CameraKitFactory.isDestroy() || CameraKitFactory.get().isDestroy();
    }

    @Override
    public void startCapture(SurfaceTexture captureTexture, ICamComStatusListener statusListener) {
        CameraKitFactory.get().startCapture(captureTexture, statusListener);
    }

    @Override
    public void turnFlash(boolean enable) {
        CameraKitFactory.get().turnFlash(enable);
    }

    @Override
    public GLSurfaceView.EGLContextFactory getEGLContextFactory() {
        return CameraKitFactory.get().getEGLContextFactory();
    }
}
