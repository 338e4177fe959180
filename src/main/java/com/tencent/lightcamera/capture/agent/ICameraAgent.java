package com.tencent.lightcamera.capture.agent;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;
import com.tencent.lightcamera.common.Observer;

import java.util.List;

/**
 * One camera implementation (old camera API, camera2, a vendor kit). LightCamera passes every
 * call to it; results of the asynchronous ones come back to the registered observers.
 */
public interface ICameraAgent {

    void setCustomPreviewStrategy(LightCamera.CustomPreviewSizeStrategy strategy);

    void setCustomFpsStrategy(LightCamera.CustomFpsStrategy strategy);

    void setFixedFpsMode(boolean isFixed);

    void cameraCreate(int cameraId);

    boolean autoFocus(Camera.AutoFocusCallback callback);

    Object getCameraParametersOrCharacteristics();

    void capturePhoto(CameraSize pictureSize, boolean isHorizontal, String path, int addOrientation,
            LightCamera.PictureCallback callback);

    void closeCamera(boolean isSync);

    LightCameraCharacteristics getCameraCharacteristics();

    String getCameraType();

    int getCurrentDeviceIndex();

    int getCurrentDisplayRotation();

    int getMaxZoom();

    CameraSize getPictureSize();

    int getPreviewFormat();

    int getPreviewOrientation();

    CameraSize getPreviewSize();

    List<CameraSize> getSupportPreviewSizeList(boolean isUpDown);

    boolean hasFrontCamera();

    void registerNotify(Observer observer);

    void unRegisterNotify(Observer observer);

    void requestCameraFocus(Matrix cropRect, LightCamera.CameraAutoFocusCallBack callback, int cameraId,
            int offsetX, int offsetY, float focusAreaWidth, float focusAreaHeight);

    void setParams(CameraParam param);

    boolean setParamsFocusMode(String focusMode);

    void setFocusModeRecording();

    void setFrontFlashEnable(Activity activity, boolean enable);

    boolean setDisplayRotation(int rotation);

    void setDirectZoom(int transformProgress);

    void setZoom(int zoom);

    void startPreview(SurfaceTexture output, CameraPreviewCallBack callback);

    void stopPreview(boolean sync);

    boolean supportFlash();

    boolean switchFlashWhenTakePhoto(boolean shouldTurnFlashInDelay);

    void turnFlash(boolean isOpen);
}
