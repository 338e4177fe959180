package com.tencent.lightcamera.capture.defaultagent.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.camerastrategy.CameraFpsStrategy;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.defaultagent.oldbase.CameraHandler;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The camera of the camera2 API, one at a time. Cameras are chosen by proxy index (0 front, 1
 * back). The preview runs on the given SurfaceTexture and, when a preview callback is set, on a
 * YUV image reader whose images go to it; photos are taken as JPEG through a second reader.
 * Errors go to the Camera2Listener as (event, code, message).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Control {

    public static final String TAG = "Camera2Control";

    public static final int OPEN_SUCCESS = 0;
    public static final int OPEN_NO_CAMERA = 1;
    public static final int OPEN_FAILED = 2;
    public static final int OPEN_ALREADY = 6;
    public static final int LOWER_FPS = 15;

    /** The platform id of the camera open now. */
    public static String mCurrentCamera2Id;

    public interface Camera2Listener {
        void onCamera2Error(int type, int errCode, String errMsg, Object... args);
    }

    public static final Camera2Control INSTANCE = new Camera2Control();

    public static Camera2Control getInstance() {
        return INSTANCE;
    }

    public int mCurrentCameraProxyIndex = -1;
    public CameraDevice mCameraDevice;
    public CameraCaptureSession mCaptureSession;
    public CaptureRequest.Builder mPreviewBuilder;
    public Camera2Characteristics mCharacteristics;
    public BuilderManager mBuilderManager;
    public CaptureStateCallBack mCaptureStateCallBack = new CaptureStateCallBack(this);
    public Camera2Listener mListener;
    public HandlerThread mBackgroundThread;
    public Handler mBackgroundHandler;
    public final Semaphore mOpenLock = new Semaphore(1);
    public volatile boolean mIsOpening;

    public CameraSize mPreviewSize;
    public CameraSize mPictureSize;
    public CameraSize mDetectSize;
    public Range<Integer> mFpsRange;
    public ImageReader mPreviewReader;
    public ImageReader mPictureReader;
    public SurfaceTexture mSurfaceTexture;
    public CameraPreviewCallBack mPreviewCallBack;
    public TokenPictureData mPendingPicture;
    public boolean mFlashOn;
    public int mZoom;

    public static CameraManager getCameraManager() {
        Context context = LightCamera.getContext();
        return context == null ? null : (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public static String findCameraId(int proxyIndex) {
        CameraManager manager = getCameraManager();
        if (manager == null) {
            return null;
        }
        int facing = proxyIndex == 0 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                Integer f = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (f != null && f == facing) {
                    return id;
                }
            }
            return ids.length > 0 ? ids[0] : null;
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "findCameraId failed", e);
            return null;
        }
    }

    public static boolean hasFrontCamera() {
        CameraManager manager = getCameraManager();
        if (manager == null) {
            return false;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Integer f = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (f != null && f == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "hasFrontCamera failed", e);
        }
        return false;
    }

    /**
     * The lowest hardware level among the cameras (LEGACY when none can be read), since both the
     * front and back camera must work through camera2.
     */
    public static int initCamera2SupportLevel() {
        CameraManager manager = getCameraManager();
        if (manager == null) {
            return CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        }
        int level = -1;
        try {
            for (String id : manager.getCameraIdList()) {
                Integer l = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                int value = l == null ? CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY : l;
                level = level < 0 ? value : Math.min(rank(level), rank(value)) == rank(value) ? value : level;
            }
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "initCamera2SupportLevel failed", e);
        }
        return level < 0 ? CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY : level;
    }

    /** LEGACY < LIMITED < EXTERNAL < FULL < LEVEL_3. */
    public static int rank(int level) {
        switch (level) {
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                return 0;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                return 1;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                return 2;
            case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                return 3;
            default:
                return 4;
        }
    }

    public void startBackgroundThread() {
        if (mBackgroundThread == null) {
            mBackgroundThread = new HandlerThread("Camera2Background");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    public void notifyError(int type, int code, String msg) {
        LightCameraLog.e(TAG, 1, "[Camera2]" + msg);
        if (mListener != null) {
            mListener.onCamera2Error(type, code, msg);
        }
    }

    public int openCamera2(int proxyIndex, Camera2Listener listener) {
        mListener = listener;
        if (mIsOpening) {
            return OPEN_ALREADY;
        }
        if (mCameraDevice != null && mCurrentCameraProxyIndex == proxyIndex) {
            return OPEN_ALREADY;
        }
        closeCamera2();
        CameraManager manager = getCameraManager();
        String id = findCameraId(proxyIndex);
        if (manager == null || id == null) {
            return OPEN_NO_CAMERA;
        }
        startBackgroundThread();
        try {
            mCharacteristics = new Camera2Characteristics(manager.getCameraCharacteristics(id));
            mBuilderManager = new BuilderManager(mCharacteristics);
            if (!mOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                return OPEN_FAILED;
            }
            mIsOpening = true;
            mCurrentCamera2Id = id;
            mCurrentCameraProxyIndex = proxyIndex;
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    mCameraDevice = camera;
                    mIsOpening = false;
                    mOpenLock.release();
                    if (mListener != null) {
                        mListener.onCamera2Error(1, 0, "");
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    mCameraDevice = null;
                    if (mIsOpening) {
                        mIsOpening = false;
                        mOpenLock.release();
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    mCameraDevice = null;
                    if (mIsOpening) {
                        mIsOpening = false;
                        mOpenLock.release();
                    }
                    notifyError(1, OPEN_FAILED, "open camera error " + error);
                }
            }, mBackgroundHandler);
            return OPEN_SUCCESS;
        } catch (CameraAccessException | SecurityException | IllegalArgumentException | InterruptedException e) {
            if (mIsOpening) {
                mIsOpening = false;
                mOpenLock.release();
            }
            LightCameraLog.e(TAG, "openCamera2 failed", e);
            return OPEN_FAILED;
        }
    }

    public void closeCamera2() {
        closeSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mPreviewReader != null) {
            mPreviewReader.close();
            mPreviewReader = null;
        }
        if (mPictureReader != null) {
            mPictureReader.close();
            mPictureReader = null;
        }
        mCurrentCameraProxyIndex = -1;
        mZoom = 0;
    }

    public void closeSession() {
        if (mCaptureSession != null) {
            try {
                mCaptureSession.close();
            } catch (RuntimeException e) {
                LightCameraLog.e(TAG, "close session failed", e);
            }
            mCaptureSession = null;
        }
    }

    public CameraCharacteristics getCurCameraCharacteristics() {
        return mCharacteristics == null ? null : mCharacteristics.getOriginCharacterisctis();
    }

    public Camera2Characteristics getCurLightCameraChar() {
        return mCharacteristics;
    }

    public int getCameraOrientation() {
        if (mCharacteristics == null) {
            return 90;
        }
        Integer orientation = mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 90 : orientation;
    }

    /**
     * The supported JPEG sizes (forPicture) or preview sizes of the open camera.
     */
    public List<CameraSize> getPreviewSizes(boolean forPicture) {
        List<CameraSize> result = new ArrayList<>();
        if (mCharacteristics == null) {
            return result;
        }
        StreamConfigurationMap map = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            return result;
        }
        Size[] sizes = forPicture ? map.getOutputSizes(ImageFormat.JPEG) : map.getOutputSizes(SurfaceTexture.class);
        if (sizes != null) {
            for (Size size : sizes) {
                result.add(new CameraSize(size.getWidth(), size.getHeight()));
            }
        }
        return result;
    }

    public boolean setPreviewSize(CameraSize size) {
        if (size == null) {
            return false;
        }
        mPreviewSize = size;
        return true;
    }

    public CameraSize getPreviewSize() {
        return mPreviewSize;
    }

    public boolean setRawPictureSize(CameraSize size) {
        if (size == null) {
            return false;
        }
        mPictureSize = size;
        return true;
    }

    public CameraSize getRawPictureSize() {
        return mPictureSize;
    }

    /**
     * Rebuilds the photo reader for the picture size now set.
     */
    public void updatePicSize() {
        if (mPictureReader != null) {
            mPictureReader.close();
            mPictureReader = null;
        }
        if (mCaptureSession != null && mSurfaceTexture != null) {
            startPreview(mSurfaceTexture, mPreviewCallBack);
        }
    }

    /**
     * The size face detection works on; returns what is used.
     */
    public CameraSize setDetectSize(CameraSize size) {
        mDetectSize = size;
        return mDetectSize;
    }

    public CameraSize getDetectSize() {
        return mDetectSize;
    }

    public boolean setCamera2ParamOnce(CameraHandler.ParamCamera2Cache cache) {
        if (cache == null || cache.mPreviewSize == null || cache.mPicSize == null) {
            return false;
        }
        mPreviewSize = cache.mPreviewSize;
        mPictureSize = cache.mPicSize;
        mDetectSize = cache.mDetectSize;
        return true;
    }

    public boolean setPreviewFps(int fps) {
        if (mCharacteristics == null) {
            return false;
        }
        int[] range = CameraFpsStrategy.getFpsRange(fps, new CameraFpsStrategy.ICameraFPSListener() {
            @Override
            public List<int[]> getPreviewFps() {
                List<int[]> ranges = new ArrayList<>();
                Range<Integer>[] supported = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                if (supported != null) {
                    for (Range<Integer> r : supported) {
                        ranges.add(new int[]{r.getLower(), r.getUpper()});
                    }
                }
                return ranges;
            }

            @Override
            public int getLowerFPS() {
                return LOWER_FPS;
            }

            @Override
            public int getTargetFPS(int target) {
                return target;
            }
        });
        if (range == null) {
            return false;
        }
        mFpsRange = new Range<>(range[0], range[1]);
        updatePreview();
        return true;
    }

    /**
     * Applies the further parameters (EV, antibanding, ISO, exposure, focus distance) to the
     * preview.
     */
    public void updateParam(CameraParam param) {
        if (param == null || mPreviewBuilder == null || mBuilderManager == null) {
            return;
        }
        if (param.getEVValue() != CameraParam.EV_NOT_SET) {
            mBuilderManager.setEVRequest(mPreviewBuilder, param.getEVValue());
        }
        if (param.getAntiBandingValue() != null) {
            mBuilderManager.setAntiBandingMode(mPreviewBuilder, param.getAntiBandingValue());
        }
        if (param instanceof Camera2Param) {
            Camera2Param camera2Param = (Camera2Param) param;
            if (camera2Param.hasKeyParam(Camera2Param.SET_ISO_VALUE)) {
                mBuilderManager.setISORequest(mPreviewBuilder, camera2Param.getISOValue());
            }
            if (camera2Param.getExposureTime() > 0) {
                mBuilderManager.setExposureRequest(mPreviewBuilder, camera2Param.getExposureTime());
            }
            if (camera2Param.getFocusDistance() >= 0) {
                mBuilderManager.setFocusDistanceRequest(mPreviewBuilder, camera2Param.getFocusDistance());
            }
        }
        updatePreview();
    }

    public void startPreview(SurfaceTexture surfaceTexture, CameraPreviewCallBack callBack) {
        mSurfaceTexture = surfaceTexture;
        mPreviewCallBack = callBack;
        final CameraDevice device = mCameraDevice;
        if (device == null || surfaceTexture == null || mPreviewSize == null) {
            notifyError(3, -1, "startPreview: camera not ready");
            return;
        }
        closeSession();
        try {
            surfaceTexture.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height);
            final Surface previewSurface = new Surface(surfaceTexture);
            List<Surface> outputs = new ArrayList<>();
            outputs.add(previewSurface);
            mPreviewBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder.addTarget(previewSurface);
            if (callBack != null) {
                if (mPreviewReader == null || mPreviewReader.getWidth() != mPreviewSize.width
                        || mPreviewReader.getHeight() != mPreviewSize.height) {
                    if (mPreviewReader != null) {
                        mPreviewReader.close();
                    }
                    mPreviewReader = ImageReader.newInstance(mPreviewSize.width, mPreviewSize.height, ImageFormat.YUV_420_888, 2);
                    mPreviewReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                        @Override
                        public void onImageAvailable(ImageReader reader) {
                            Image image = reader.acquireLatestImage();
                            if (image == null) {
                                return;
                            }
                            try {
                                if (mPreviewCallBack != null) {
                                    mPreviewCallBack.onPreviewFrame(image);
                                }
                            } finally {
                                image.close();
                            }
                        }
                    }, mBackgroundHandler);
                }
                outputs.add(mPreviewReader.getSurface());
                mPreviewBuilder.addTarget(mPreviewReader.getSurface());
            }
            if (mPictureSize != null) {
                if (mPictureReader == null || mPictureReader.getWidth() != mPictureSize.width
                        || mPictureReader.getHeight() != mPictureSize.height) {
                    if (mPictureReader != null) {
                        mPictureReader.close();
                    }
                    mPictureReader = ImageReader.newInstance(mPictureSize.width, mPictureSize.height, ImageFormat.JPEG, 1);
                    mPictureReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                        @Override
                        public void onImageAvailable(ImageReader reader) {
                            onPictureAvailable(reader);
                        }
                    }, mBackgroundHandler);
                }
                outputs.add(mPictureReader.getSurface());
            }
            if (mBuilderManager != null) {
                mBuilderManager.getPreviewRequest(mPreviewBuilder);
            }
            device.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mCaptureSession = session;
                    updatePreview();
                    if (mListener != null) {
                        mListener.onCamera2Error(3, 0, "");
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    notifyError(3, -1, "preview session configure failed");
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "startPreview failed", e);
            notifyError(3, -1, "start preview failed");
        }
    }

    /**
     * Sends the preview request again with the current frame rate, zoom and flash.
     */
    public void updatePreview() {
        if (mCaptureSession == null || mPreviewBuilder == null) {
            return;
        }
        try {
            if (mFpsRange != null) {
                mPreviewBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mFpsRange);
            }
            Rect crop = getZoomRect(mZoom);
            if (crop != null) {
                mPreviewBuilder.set(CaptureRequest.SCALER_CROP_REGION, crop);
            }
            mPreviewBuilder.set(CaptureRequest.FLASH_MODE, mFlashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            mCaptureSession.setRepeatingRequest(mPreviewBuilder.build(), mCaptureStateCallBack, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "updatePreview failed", e);
        }
    }

    /**
     * Stops the repeating preview request (the session stays for a later restart).
     */
    public void stopRecordVideo() {
        if (mCaptureSession == null) {
            return;
        }
        try {
            mCaptureSession.stopRepeating();
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "stop preview failed", e);
        }
    }

    public boolean supportFlash() {
        if (mCharacteristics == null) {
            return false;
        }
        Boolean available = mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return available != null && available;
    }

    public void setFlashOn(boolean on) {
        mFlashOn = on && supportFlash();
        updatePreview();
    }

    /** Zoom from 0 (none) to 100 (the camera's largest). */
    public void setZoom(int zoom) {
        mZoom = Math.max(0, Math.min(100, zoom));
        updatePreview();
    }

    public void setIncreasingZoom(int delta) {
        setZoom(mZoom + delta);
    }

    public Rect getZoomRect(int zoom) {
        if (mCharacteristics == null) {
            return null;
        }
        Rect active = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float maxZoom = mCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (active == null || maxZoom == null || maxZoom <= 1f) {
            return null;
        }
        float ratio = 1f + (maxZoom - 1f) * zoom / 100f;
        int cropW = (int) (active.width() / ratio);
        int cropH = (int) (active.height() / ratio);
        int left = (active.width() - cropW) / 2;
        int top = (active.height() - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }

    /**
     * Focuses and meters on the tapped area (sensor coordinates from the tap's place in the view).
     */
    public void autoFocus(FocusOperator.CameraFocusParams params) {
        if (params == null || mPreviewBuilder == null || mBuilderManager == null || mCharacteristics == null) {
            return;
        }
        Rect active = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active == null || params.screenWidth <= 0 || params.screenHeigh <= 0) {
            return;
        }
        int sensorOrientation = getCameraOrientation();
        params.mOrientation = sensorOrientation;
        float rx = (float) params.x / params.screenWidth;
        float ry = (float) params.y / params.screenHeigh;
        float sx = sensorOrientation == 90 ? ry : sensorOrientation == 270 ? 1 - ry : rx;
        float sy = sensorOrientation == 90 ? 1 - rx : sensorOrientation == 270 ? rx : ry;
        int half = Math.min(active.width(), active.height()) / 10;
        int cx = (int) (sx * active.width());
        int cy = (int) (sy * active.height());
        Rect rect = new Rect(Math.max(cx - half, 0), Math.max(cy - half, 0),
                Math.min(cx + half, active.width()), Math.min(cy + half, active.height()));
        MeteringRectangle focus = new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX);
        mBuilderManager.getTouch2FocusRequest(mPreviewBuilder, focus, focus);
        try {
            if (mCaptureSession != null) {
                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                mCaptureSession.capture(mPreviewBuilder.build(), mCaptureStateCallBack, mBackgroundHandler);
                mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            }
            updatePreview();
            if (params.callback != null) {
                params.callback.onAutoFocusCallback(true);
            }
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "autoFocus failed", e);
            if (params.callback != null) {
                params.callback.onAutoFocusCallback(false);
            }
        }
    }

    public void setFocusDefaultMode() {
        if (mPreviewBuilder != null && mBuilderManager != null) {
            mBuilderManager.getFocusModeRequest(mPreviewBuilder, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            updatePreview();
        }
    }

    public void setFocusRecordMode() {
        if (mPreviewBuilder != null && mBuilderManager != null) {
            mBuilderManager.getFocusModeRequest(mPreviewBuilder, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            updatePreview();
        }
    }

    /**
     * Takes a photo: waits for focus and exposure to settle (CaptureStateCallBack), then
     * captureStillPicture.
     */
    public void takePicture(TokenPictureData data) {
        if (data == null || mCaptureSession == null || mPreviewBuilder == null) {
            return;
        }
        mPendingPicture = data;
        try {
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mCaptureStateCallBack.setState(CaptureStateCallBack.STATE_WAITING_LOCK);
            mCaptureSession.capture(mPreviewBuilder.build(), mCaptureStateCallBack, mBackgroundHandler);
            mPreviewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "takePicture failed", e);
            captureStillPicture();
        }
    }

    public void captureStillPicture() {
        mCaptureStateCallBack.setState(CaptureStateCallBack.STATE_PICTURE_TAKEN);
        CameraDevice device = mCameraDevice;
        TokenPictureData data = mPendingPicture;
        if (device == null || data == null || mPictureReader == null || mCaptureSession == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mPictureReader.getSurface());
            int rotation = (getCameraOrientation() + data.orientation) % 360;
            if (mBuilderManager != null) {
                mBuilderManager.getStillPictureRequest(builder, rotation);
            } else {
                builder.set(CaptureRequest.JPEG_ORIENTATION, rotation);
            }
            mCaptureSession.capture(builder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            LightCameraLog.e(TAG, "captureStillPicture failed", e);
        }
    }

    public void onPictureAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        TokenPictureData data = mPendingPicture;
        mPendingPicture = null;
        mCaptureStateCallBack.setState(CaptureStateCallBack.STATE_PREVIEW);
        if (image == null) {
            return;
        }
        try {
            if (data == null) {
                return;
            }
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            data.data = bytes;
            data.width = image.getWidth();
            data.height = image.getHeight();
            if (data.outPath != null) {
                try (FileOutputStream out = new FileOutputStream(data.outPath)) {
                    out.write(bytes);
                } catch (IOException e) {
                    LightCameraLog.e(TAG, "save picture failed", e);
                }
            }
            if (data.tokenListener != null) {
                data.tokenListener.onPictureToken(data);
            }
        } finally {
            image.close();
        }
    }

    @Override
    public String toString() {
        return "Camera2Control{id=" + mCurrentCamera2Id + ", preview=" + mPreviewSize + ", picture=" + mPictureSize
                + ", fps=" + mFpsRange + ", sizes=" + Arrays.toString(new Object[]{mDetectSize}) + "}";
    }
}
