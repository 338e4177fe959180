/*
 * Declares the camera control surface: starting, stopping and switching cameras, zoom, focus,
 * flash and front flash, and capturing frames into a SurfaceTexture while a status listener
 * receives callbacks. Implementations also supply an EGL context factory for a GLSurfaceView and a
 * matrix computed from view and frame sizes, which requestCameraFocus takes as a parameter.
 * isDestroy reports whether destroy has already torn the manager down, so callers can check before
 * further calls.
 */
package com.tencent.tavcam.base.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import com.tencent.lightcamera.capture.LightCamera.CameraAutoFocusCallBack;

import androidx.annotation.NonNull;

public interface ICameraKitManager {
    void startCamera(@NonNull Context context);


    void changeCamera(boolean front);

    /**
     * 切换摄像头
     */
    void changeCamera();

    boolean isFrontCamera();

    Matrix calScreen2CameraMatrix(int width, int height, int frameWidth, int frameHeight);

    /**
     * 获取最大缩放值
     */
    int getZoomMax();

    /**
     * 获取当前摄像头
     */
    int getCameraID();

    /**
     * 设置缩放值
     * @param value 缩放值
     */
    void setZoom(int value);

    /**
     * 获取视角(FOV)
     */
    float getFov();

    /**
     * 请求对焦
     */
    void requestCameraFocus(Matrix matrix,
                            CameraAutoFocusCallBack callBack,
                            int width,
                            int height,
                            int rotationDegree,
                            float x, float y);

    boolean switchFlash(boolean enable);

    void stopCamera();

    void stopCapture();

    void destroy();

    void setFrontFlashEnable(Activity activity, boolean enable);

    boolean isDestroy();

    void startCapture(SurfaceTexture captureTexture, ICamComStatusListener statusListener);
    void turnFlash(boolean enable);

    GLSurfaceView.EGLContextFactory getEGLContextFactory();

}
