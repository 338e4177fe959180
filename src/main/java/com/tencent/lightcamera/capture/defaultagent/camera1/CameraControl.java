package com.tencent.lightcamera.capture.defaultagent.camera1;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.camerastrategy.CameraFpsStrategy;
import com.tencent.lightcamera.capture.defaultagent.oldbase.CameraHandler;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera of the old camera API, one at a time. Cameras are chosen by proxy id: 0 the front
 * camera, 1 the back one (mCurrentCameraId is the platform id). Setters answer whether the
 * camera took the value.
 */
public class CameraControl {

    public static final String TAG = "CameraControl";

    public static final int OPEN_SUCCESS = 0;
    public static final int OPEN_NO_CAMERA = 1;
    public static final int OPEN_FAILED = 2;
    public static final int OPEN_RUNTIME_EXCEPTION = 3;
    public static final int OPEN_ALREADY = 6;

    public static final int DEFAULT_PREVIEW_FORMAT = ImageFormat.NV21;

    public static final CameraControl INSTANCE = new CameraControl();

    public static CameraControl getInstance() {
        return INSTANCE;
    }

    public static String getCameraFailedMsg(int error) {
        switch (error) {
            case OPEN_NO_CAMERA:
                return "no camera found";
            case OPEN_FAILED:
                return "open camera failed";
            case OPEN_RUNTIME_EXCEPTION:
                return "open camera exception, the camera may be in use or forbidden";
            case OPEN_ALREADY:
                return "camera is already open";
            default:
                return "camera error " + error;
        }
    }

    public Camera mCamera;
    public int mCurrentCameraId = -1;
    public int mCurrentCameraProxyId = -1;
    public volatile boolean mIsPreviewing;
    public int mDisplayRotation = Surface.ROTATION_0;
    public int mPreviewOrientation;
    public int mZoomValue;

    public synchronized int openCamera(int proxyId) {
        if (mCamera != null && mCurrentCameraProxyId == proxyId) {
            return OPEN_ALREADY;
        }
        if (mCamera != null) {
            releaseCamera();
        }
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return OPEN_NO_CAMERA;
        }
        int wantFacing = proxyId == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantFacing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            cameraId = 0;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "open camera " + cameraId + " failed", e);
            mCamera = null;
            return OPEN_RUNTIME_EXCEPTION;
        }
        if (mCamera == null) {
            return OPEN_FAILED;
        }
        mCurrentCameraId = cameraId;
        mCurrentCameraProxyId = proxyId;
        mZoomValue = 0;
        return OPEN_SUCCESS;
    }

    public synchronized void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "release camera failed", e);
        }
        mCamera = null;
        mIsPreviewing = false;
        mCurrentCameraId = -1;
        mCurrentCameraProxyId = -1;
    }

    public Camera.Parameters getCameraParameters() {
        Camera camera = mCamera;
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "getParameters failed", e);
            return null;
        }
    }

    public boolean setCameraParameters(Camera.Parameters parameters) {
        Camera camera = mCamera;
        if (camera == null || parameters == null) {
            return false;
        }
        try {
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "setParameters failed", e);
            return false;
        }
    }

    public int getSensorOrientation() {
        if (mCurrentCameraId < 0) {
            return 90;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, info);
        return info.orientation;
    }

    public boolean isFrontCamera() {
        if (mCurrentCameraId < 0) {
            return mCurrentCameraProxyId == 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The rotation the preview needs for the display rotation last set (portrait by default).
     */
    public int computePreviewOrientation(int displayRotation) {
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        int sensor = getSensorOrientation();
        if (isFrontCamera()) {
            int result = (sensor + degrees) % 360;
            return (360 - result) % 360;
        }
        return (sensor - degrees + 360) % 360;
    }

    public boolean setDisplayOrientation() {
        return setDisplayOrientation(mDisplayRotation);
    }

    public boolean setDisplayOrientation(int displayRotation) {
        mDisplayRotation = displayRotation;
        Camera camera = mCamera;
        if (camera == null) {
            return false;
        }
        try {
            mPreviewOrientation = computePreviewOrientation(displayRotation);
            camera.setDisplayOrientation(mPreviewOrientation);
            return true;
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "setDisplayOrientation failed", e);
            return false;
        }
    }

    public int getCameraOrientation() {
        return getSensorOrientation();
    }

    public int getPreviewOrientation() {
        return mPreviewOrientation;
    }

    public boolean setParamsPreviewFormat() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            return false;
        }
        List<Integer> formats = parameters.getSupportedPreviewFormats();
        if (formats != null && !formats.contains(DEFAULT_PREVIEW_FORMAT)) {
            return true;
        }
        parameters.setPreviewFormat(DEFAULT_PREVIEW_FORMAT);
        return setCameraParameters(parameters);
    }

    public int getPreviewFormat() {
        Camera.Parameters parameters = getCameraParameters();
        return parameters == null ? DEFAULT_PREVIEW_FORMAT : parameters.getPreviewFormat();
    }

    public boolean setParamsPreviewSize(CameraSize size) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || size == null) {
            return false;
        }
        parameters.setPreviewSize(size.width, size.height);
        return setCameraParameters(parameters);
    }

    public CameraSize getPreivewSize() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || parameters.getPreviewSize() == null) {
            return null;
        }
        Camera.Size size = parameters.getPreviewSize();
        return new CameraSize(size.width, size.height);
    }

    public boolean setRawPictureSize(CameraSize size) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || size == null) {
            return false;
        }
        parameters.setPictureSize(size.width, size.height);
        return setCameraParameters(parameters);
    }

    public CameraSize getPictureSize() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || parameters.getPictureSize() == null) {
            return null;
        }
        Camera.Size size = parameters.getPictureSize();
        return new CameraSize(size.width, size.height);
    }

    /**
     * [low, high] in frames per second.
     */
    public int[] getPreviewFpsRange() {
        Camera.Parameters parameters = getCameraParameters();
        int[] range = new int[2];
        if (parameters != null) {
            parameters.getPreviewFpsRange(range);
        }
        return new int[]{range[0] / 1000, range[1] / 1000};
    }

    public boolean setPreviewFps(int fps) {
        final Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            return false;
        }
        int[] range = CameraFpsStrategy.getFpsRange(fps, new CameraFpsStrategy.ICameraFPSListener() {
            @Override
            public List<int[]> getPreviewFps() {
                List<int[]> ranges = new ArrayList<>();
                List<int[]> supported = parameters.getSupportedPreviewFpsRange();
                if (supported != null) {
                    for (int[] r : supported) {
                        ranges.add(new int[]{r[0] / 1000, r[1] / 1000});
                    }
                }
                return ranges;
            }

            @Override
            public int getLowerFPS() {
                return 15;
            }

            @Override
            public int getTargetFPS(int target) {
                return target;
            }
        });
        if (range == null) {
            return false;
        }
        parameters.setPreviewFpsRange(range[0] * 1000, range[1] * 1000);
        return setCameraParameters(parameters);
    }

    /**
     * Applies values chosen before for the same camera and sizes.
     */
    public boolean setCameraParamOnce(CameraHandler.ParamCache cache) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || cache == null) {
            return false;
        }
        parameters.setPreviewFormat(cache.mPreviewFormat);
        if (cache.mVideoSize != null) {
            parameters.setPreviewSize(cache.mVideoSize.width, cache.mVideoSize.height);
        }
        if (cache.mHasPic && cache.mPicSize != null) {
            parameters.setPictureSize(cache.mPicSize.width, cache.mPicSize.height);
        }
        if (cache.mFpsHigh > 0) {
            parameters.setPreviewFpsRange(cache.mFpsLow * 1000, cache.mFpsHigh * 1000);
        }
        return setCameraParameters(parameters);
    }

    public boolean setParamsFocusMode(String mode) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || mode == null) {
            return false;
        }
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFocusMode(mode);
        return setCameraParameters(parameters);
    }

    public boolean setDefaultFocusMode() {
        return setParamsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                || setParamsFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public boolean setRecordFocusMode() {
        return setParamsFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                || setParamsFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        Camera camera = mCamera;
        if (camera == null || !mIsPreviewing) {
            return false;
        }
        try {
            camera.autoFocus(callback);
            return true;
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "autoFocus failed", e);
            return false;
        }
    }

    /**
     * Focuses on an area (driver coordinates) and meters on another, then tells the callback.
     */
    public void requireFocus(Rect focusArea, Rect meteringArea, final LightCamera.CameraAutoFocusCallBack callback) {
        Camera camera = mCamera;
        Camera.Parameters parameters = getCameraParameters();
        if (camera == null || parameters == null) {
            if (callback != null) {
                callback.onAutoFocusCallback(false);
            }
            return;
        }
        try {
            camera.cancelAutoFocus();
            if (focusArea != null && parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(focusArea, 1000));
                parameters.setFocusAreas(areas);
            }
            if (meteringArea != null && parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(meteringArea, 1000));
                parameters.setMeteringAreas(areas);
            }
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (callback != null) {
                        callback.onAutoFocusCallback(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "requireFocus failed", e);
            if (callback != null) {
                callback.onAutoFocusCallback(false);
            }
        }
    }

    public int getMaxZoom() {
        Camera.Parameters parameters = getCameraParameters();
        return parameters == null || !parameters.isZoomSupported() ? 0 : parameters.getMaxZoom();
    }

    public void setZoomParams(int zoom) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return;
        }
        mZoomValue = Math.max(0, Math.min(zoom, parameters.getMaxZoom()));
        parameters.setZoom(mZoomValue);
        setCameraParameters(parameters);
    }

    public void setIncreasingZoomParams(int delta) {
        setZoomParams(mZoomValue + delta);
    }

    public boolean supportFlash() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            return false;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean turnFlashLight(boolean on) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null || !supportFlash()) {
            return false;
        }
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        return setCameraParameters(parameters);
    }

    /**
     * Frames go to the callback; with buffer, into one buffer the callback hands back each time.
     */
    public boolean setPreviewCallback(CameraPreviewCallBack callback, boolean withBuffer) {
        Camera camera = mCamera;
        if (camera == null) {
            return false;
        }
        try {
            if (callback == null) {
                camera.setPreviewCallbackWithBuffer(null);
                return true;
            }
            if (withBuffer) {
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                int bits = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
                if (size != null && bits > 0) {
                    camera.addCallbackBuffer(new byte[size.width * size.height * bits / 8]);
                }
                camera.setPreviewCallbackWithBuffer(callback);
            } else {
                camera.setPreviewCallback(callback);
            }
            return true;
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "setPreviewCallback failed", e);
            return false;
        }
    }

    public boolean setPreviewTexture(SurfaceTexture surfaceTexture) {
        Camera camera = mCamera;
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            return true;
        } catch (IOException | RuntimeException e) {
            LightCameraLog.e(TAG, "setPreviewTexture failed", e);
            return false;
        }
    }

    public boolean startPreview() {
        Camera camera = mCamera;
        if (camera == null) {
            return false;
        }
        try {
            camera.startPreview();
            mIsPreviewing = true;
            return true;
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "startPreview failed", e);
            return false;
        }
    }

    public boolean stopPreview() {
        Camera camera = mCamera;
        if (camera == null) {
            return false;
        }
        try {
            camera.stopPreview();
            mIsPreviewing = false;
            return true;
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "stopPreview failed", e);
            return false;
        }
    }

    /**
     * Takes a JPEG photo with the rotation asked for, writes it to the data's path when there is
     * one, and tells the data's listener. The preview stops while the photo is taken.
     */
    public void takePicture(final TokenPictureData data) {
        Camera camera = mCamera;
        if (camera == null || data == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation((computePreviewOrientation(mDisplayRotation) + data.orientation) % 360);
            camera.setParameters(parameters);
            mIsPreviewing = false;
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera cam) {
                    data.data = bytes;
                    CameraSize size = getPictureSize();
                    if (size != null) {
                        data.width = size.width;
                        data.height = size.height;
                    }
                    if (data.outPath != null && bytes != null) {
                        try (FileOutputStream out = new FileOutputStream(data.outPath)) {
                            out.write(bytes);
                        } catch (IOException e) {
                            LightCameraLog.e(TAG, "save picture failed", e);
                        }
                    }
                    if (data.tokenListener != null) {
                        data.tokenListener.onPictureToken(data);
                    }
                }
            });
        } catch (RuntimeException e) {
            LightCameraLog.e(TAG, "takePicture failed", e);
        }
    }
}
