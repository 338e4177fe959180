/*
 * Drives one camera through a camera-kit mode: openCamera asks for the mode asynchronously,
 * startPreview builds the preview and recording surfaces and configures the mode, and stopCamera
 * releases the mode, recorder, surfaces and thread. A one-permit semaphore orders these steps.
 * openCamera takes it with a timeout and the creation callbacks give it back, and startPreview
 * takes it and the configuration callbacks give it back, so a preview request blocks until a
 * pending open has finished. Results reach a CameraListener as event calls, and the flags
 * mIsOpened, mIsOpening and mIsPreviewing track the state. Capability queries (sizes, frame rates,
 * zoom, flash, focus, anti-shake) read the characteristics fetched in openCamera, and
 * getMeteringRect maps a screen tap to a focus rectangle in a -1000..1000 space.
 */
package com.tencent.lib_huawei_camera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import com.huawei.camera.camerakit.ActionStateCallback;
import com.huawei.camera.camerakit.Mode;
import com.huawei.camera.camerakit.ModeConfig;
import com.huawei.camera.camerakit.ModeStateCallback;
import com.huawei.camera.camerakit.RequestKey;
import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.camerastrategy.CameraFpsStrategy;
import com.tencent.lightcamera.capture.params.AntiShake;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class HwCameraControl {

    public static final String TAG = "HwCameraControl";

    public static final int CAMERA_BACK = 0;

    public static final int CAMERA_FRONT = 1;

    public static final int MAX_FOCUS_VALUE = 1000;

    public static final int MIN_FOCUS_VALUE = -1000;

    public static final int DEFAULT_WIDTH = 1280;

    public static final int DEFAULT_HEIGHT = 720;

    public static final int LOWER_FPS = 15;

    public static final int OPEN_CAEMERA_TIME_OUT = 2500;

    // 录制视频的码率
    public static final int VIDEO_ENCODING_BIT_RATE = 10_000_000;

    // 录制视频的帧率
    public static final int VIDEO_FRAME_RATE = 30;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile HwCameraControl INSTANCE;

    public int mSelectedCamera;

    /**
     * Single permit shared by open, preview configuration and close; the callbacks in
     * mModeStateCallback release what openCamera and startPreview acquired.
     */
    public final Semaphore mCameraOpenCloseLock = new Semaphore(1);

    public HandlerThread mCameraBackgroundThread;

    public Handler mCameraBackgroundHandler;

    public CameraPreviewCallBack mPreviewCallBack;

    public MediaRecorder mMediaRecorder;

    public volatile String[] mCameraLists;

    public ModeProxy mMode;

    public ModeCharacteristicsProxy mModeCharacteristics;

    public ModeConfig.Builder modeConfigBuilder;

    public CameraListener mListener;

    /**
     * Path of the recording file from setUpMediaRecorder; an empty string means there is no file
     * for clearInvalidFile to delete.
     */
    public String mVideoFile = "";

    public int mFps;

    /**
     * Current zoom that setIncreasingZoom adds to; it changes only when setZoom accepts a value
     * and returns to 1 in stopCamera.
     */
    public int mZoomValue = 1;

    public CameraSize mPreviewSize;

    public int mSensorOrientation;

    public boolean mIsOpened;

    public boolean mIsOpening;

    public boolean mIsPreviewing;

    public AntiShake mAntiShake;

    private Surface mPreviewSurface;

    private Surface mRecordSurface;

    /**
     * Receives mode life-cycle results on the background handler given to createMode, updates the
     * state flags and returns the semaphore permit held by the pending open or configure.
     */
    public final ModeStateCallback mModeStateCallback = new ModeStateCallback() {
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onCreated(final Mode mode) {
            LightCameraLog.i(TAG, 2, "mModeStateCallback, onCreated");
            mIsOpened = true;
            mIsOpening = false;

            // The builder is kept because configPreview adds surfaces and the preview callback to
            // it before calling configure.
            mMode = new ModeProxy(mode);
            // store the configure builder
            modeConfigBuilder = mMode.getModeConfigBuilder();
            // Returns the permit that openCamera took with tryAcquire, which lets a blocked
            // startPreview continue.
            unLock();

            // Events with type 1 are sent from the creation callbacks and type 3 from the
            // configuration and preview paths; a second argument of 0 marks success.
            if (mListener != null) {
                mListener.onHwCameraEvent(1, 0, "");
            }
        }

        @Override
        public void onReleased(final Mode mode) {
            // Only the flags are cleared here; stopCamera takes and returns the permit itself
            // around the release call.
            LightCameraLog.i(TAG, 2, "mModeStateCallback onModeReleased: ");
            mIsOpened = false;
            mIsOpening = false;
        }

        @Override
        public void onConfigured(final Mode mode) {
            LightCameraLog.i(TAG, 2, "mModeStateCallback onConfigured with cameraId: " + mode.getCameraId());
            // Anti-shake is applied to the configured mode before preview starts, so the first
            // preview frames already use that setting.
            initAntiShake();
            mMode.startPreview();
            mIsPreviewing = true;
            if (mListener != null) {
                mListener.onHwCameraEvent(3, 0, "");
            }
            // Returns the permit that startPreview acquired before it called configPreview.
            unLock();
        }

        @Override
        public void onConfigureFailed(final Mode mode, int errorCode) {
            LightCameraLog.i(TAG, 2, "mModeStateCallback onConfigureFailed with cameraId: " + mode.getCameraId());
            unLock();
            mIsPreviewing = false;
            if (mListener != null) {
                mListener.onHwCameraEvent(3, 42, "[HwCamera]onConfigureFailed");
            }
        }

        @Override
        public void onCreateFailed(final String cameraId, final int modeId, final int errorCode) {
            LightCameraLog.i(TAG, 2, "mModeStateCallback onCreateFailed with errorCode: " + errorCode + " and with cameraId: " + cameraId
            );
            // mIsOpened was never set on this path, so only the opening flag needs clearing before
            // the permit is returned.
            mIsOpening = false;
            unLock();
            if (mListener != null) {
                mListener.onHwCameraEvent(1, 3, "onError " + errorCode);
            }
        }

        @Override
        public void onFatalError(final Mode mode, int errorCode) {
            LightCameraLog.w(TAG, 2, "mModeStateCallback onFatalError with errorCode: " + errorCode + " and with cameraId: " + mode.getCameraId()
            );
            // The permit is returned only while an open is pending, the one case where this
            // callback knows the permit is held by openCamera.
            if (mIsOpening) {
                mIsOpening = false;
                unLock();
            }
        }
    };

    public final CameraKitProxy mCameraKit;


    public interface CameraListener {

        void onHwCameraEvent(final int eType, final int stateCode, String msg, final Object... objs);
    }


    /**
     * Lazy double-checked singleton; the public constructor still allows separate instances, which
     * share the CameraKitProxy singleton.
     */
    public static HwCameraControl getInstance() {
        if (INSTANCE == null) {
            synchronized (HwCameraControl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HwCameraControl();
                }
            }
        }
        return INSTANCE;
    }

    public HwCameraControl() {
        mCameraKit = CameraKitProxy.getInstance();
        CameraKitHelper.initStoreDir(LightCamera.getContext());
    }

    public int getCameraID() {
        return mSelectedCamera;
    }

    public Object getCurCameraCharacteristics() {
        return mModeCharacteristics;
    }

    public int getCameraOrientation() {
        return mSensorOrientation;
    }

    public CameraSize getDetectSize() {
        return null;
    }

    /**
     * Builds one entry from the frame-rate keys of the video-size map. With three or more keys the
     * entry lists every key in map iteration order, for example {30, 60, 120}. With one or two
     * keys it becomes {first, first}, so keys 30 and 60 give {30, 30}, and an empty map gives {0,
     * 0}.
     */
    public List<int[]> getPreviewFps() {
        if (mModeCharacteristics == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        Map<Integer, List<Size>> videoSizes = mModeCharacteristics.getSupportedVideoSizes(MediaRecorder.class);
        if (videoSizes == null) {
            return null;
        }

        List<int[]> fpsRanges = new ArrayList<>();
        int[] fpsRange;
        if (videoSizes.size() > 2) {
            fpsRange = new int[videoSizes.size()];
            int i = 0;
            Iterator fpsIterator = videoSizes.keySet().iterator();

            while (fpsIterator.hasNext()) {
                int fps = (Integer) fpsIterator.next();
                fpsRange[i++] = fps;
            }
        } else {
            fpsRange = new int[]{0, 0};
            Iterator fpsIterator = videoSizes.keySet().iterator();
            if (fpsIterator.hasNext()) {
                int fps = (Integer) fpsIterator.next();
                fpsRange[0] = fps;
                fpsRange[1] = fps;
            }
        }

        fpsRanges.add(fpsRange);
        return fpsRanges;
    }

    public CameraSize getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Returns an empty list, never null, when characteristics are missing or the platform is older
     * than API 21; null entries from the kit are skipped.
     */
    public List<CameraSize> getPreviewSizes() {
        if (mModeCharacteristics == null) {
            return new ArrayList<>();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new ArrayList<>();
        }

        List<Size> previewSizes = mModeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);
        List<CameraSize> supportSizeList = new ArrayList<>();
        if (previewSizes != null) {
            for (Size previewSize : previewSizes) {
                if (previewSize != null) {
                    supportSizeList.add(new CameraSize(previewSize.getWidth(), previewSize.getHeight()));
                }
            }
        }
        return supportSizeList;
    }

    /**
     * Only counts the listed camera ids: any list with two or more ids counts as having a front
     * camera.
     */
    public boolean hasFrontCamera() {
        return mCameraLists != null && mCameraLists.length > 1;
    }

    /**
     * Takes the last supported zoom value truncated to int, so {1.0, 6.5} gives 6; returns 0 when
     * nothing is known.
     */
    public int getMaxZoom() {
        if (mModeCharacteristics == null) {
            return 0;
        }
        float[] zoomArray = mModeCharacteristics.getSupportedZoom();
        if (zoomArray != null && zoomArray.length > 0) {
            return (int) zoomArray[zoomArray.length - 1];
        }
        return 0;
    }

    /**
     * Returns 0 once the mode has been requested, 6 when already open or opening, and 3 on
     * failure. Success here does not mean the mode is ready; the type-1 event from onCreated
     * signals that.
     */
    public int openCamera(final int index, final CameraListener listener) {
        if (mIsOpened || mIsOpening) {
            LightCameraLog.e(TAG, 1, "[HwCamera]openCamera hasOpened!");
            return 6;
        }
        mSelectedCamera = index;
        mIsOpening = true;
        setCameraListener(listener);
        // A new background thread is started on every accepted call, before the version check, so
        // the early failure return below leaves it running until stopCamera.
        startBackgroundThread();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LightCameraLog.i(TAG, 2, "openCamera, system version too low ");
            mIsOpening = false;
            return 3;
        }
        mCameraLists = mCameraKit.getCameraIdList();
        final int hwCameraId = CameraIdConvert.convertToHwCameraId(index);
        // The converted index must be inside the id list returned by the kit; otherwise the open
        // fails with 3.
        if (mCameraLists != null && mCameraLists.length > hwCameraId) {
            String preCameraId = mCameraLists[hwCameraId];
            LightCameraLog.i(TAG, 2, "openCamera: hwCameraId=" + preCameraId);
            try {
                // Waits at most 2500 ms for a close or configure still holding the permit. The
                // permit taken here is kept until onCreated, onCreateFailed or onFatalError
                // releases it.
                if (!mCameraOpenCloseLock.tryAcquire(OPEN_CAEMERA_TIME_OUT, TimeUnit.MILLISECONDS)) {
                    LightCameraLog.e(TAG, 2, "Time out waiting to lock camera opening.");
                    mIsOpening = false;
                    return 3;
                }
                // The mode id 5 passed here must match the one given to getModeCharacteristics
                // below so the capabilities describe the requested mode.
                mCameraKit.createMode(mCameraLists[hwCameraId], 5, mModeStateCallback, mCameraBackgroundHandler);
            } catch (InterruptedException e) {
                throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
            }

            // The recorder is created now but only configured in setUpMediaRecorder once preview
            // surfaces exist.
            mMediaRecorder = new MediaRecorder();
            // 创建完mode之后，获取相机参数
            mModeCharacteristics = mCameraKit.getModeCharacteristics(mCameraLists[hwCameraId], 5);

            // 获取选中的cameraId对应的方向
            mSensorOrientation = mModeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            LightCameraLog.i(TAG, 2, "openCamera...");
            return 0;
        } else {
            LightCameraLog.w(TAG, 2, "openCamera, failed");
            mIsOpening = false;
            return 3;
        }
    }

    public void closeCamera() {
        stopCamera();
    }

    public void setPreviewSize(final CameraSize size) {
        if ((size == null) || (size.width <= 0) || (size.height <= 0)) {
            LightCameraLog.e(TAG, 1, "[Camera2] setPreviewSize params error!");
            return;
        }

        mPreviewSize = size;
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[Camera2]setPreviewSize:" + size.toString());
        }
    }

    /**
     * Blocking acquire: when an open is pending, this waits until onCreated releases the permit,
     * so mMode is normally set by the time it is checked. On the success path the permit stays
     * held until onConfigured or onConfigureFailed.
     */
    public void startPreview(final SurfaceTexture texture, CameraPreviewCallBack callBack) {
        if (mIsPreviewing) {
            return;
        }
        try {
            lock();
            if (mMode == null) {
                if (mListener != null) {
                    mListener.onHwCameraEvent(3, 41, "[HwCamera]error camera, isopend:" + mIsOpened);
                }
                // Both early exits return the permit themselves because configure will never run
                // to release it.
                unLock();
                return;
            }
            if (texture == null) {
                LightCameraLog.e(TAG, 1, "[HwCamera] startPreview params exception!");
                if (mListener != null) {
                    mListener.onHwCameraEvent(3, 40, "[HwCamera]no surface");
                }
                unLock();
                return;
            }
            mPreviewCallBack = callBack;
            configPreview(texture);
        } catch (InterruptedException e) {
            // An interrupted wait is only printed; no event is sent and the permit was not taken.
            e.printStackTrace();
        }
    }

    /**
     * When no mode exists and no open is pending, only the recorder and background thread are
     * released. The mode is released under the permit before the flags, recorder, file, surfaces
     * and thread are cleaned up.
     */
    public void stopCamera() {
        LightCameraLog.i(TAG, 2, "stopCamera");
        // With no mode the close is partial, and it is skipped entirely while an open is still
        // pending so the creation callback can still use the handler.
        if (mMode == null) {
            if (!mIsOpening && mCameraBackgroundThread != null) {
                releaseMediaRecorder();
                stopBackgroundThread();
            }
            return;
        }
        try {
            lock();
            // The inner finally returns the permit even when release throws, so a later open or
            // preview cannot block on it forever.
            try {
                mMode.release();
                mMode = null;
            } finally {
                unLock();
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        }
        mIsOpened = false;
        mIsOpening = false;
        mIsPreviewing = false;
        mZoomValue = 1;
        mPreviewCallBack = null;
        // The recorder is released before its input surface, and both surfaces only after the mode
        // that used them has been released.
        releaseMediaRecorder();
        if (mRecordSurface != null) {
            mRecordSurface.release();
            mRecordSurface = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
        clearInvalidFile();
        stopBackgroundThread();
    }


    public void setCameraListener(CameraListener listener) {
        mListener = listener;
    }

    public void setFlashOn(boolean on) {
        turnFlash(on);
    }

    public boolean supportFlash() {
        if (mModeCharacteristics == null) {
            LightCameraLog.i(TAG, 2, "supportFlash, mModeCharacteristics = null");
            return false;
        }

        int[] flashModeArray = mModeCharacteristics.getSupportedFlashMode();
        return flashModeArray != null && flashModeArray.length > 0;
    }

    /**
     * Needs an active preview and at least two supported flash modes. It counts entries equal to 1
     * or 3 and needs two such entries, then sets 3 for on and 1 for off. For example {0, 1, 3}
     * counts 2 and switches, while {0, 1} counts 1 and only logs.
     */
    public void turnFlash(boolean on) {
        if (!mIsPreviewing) {
            LightCameraLog.i(TAG, 2, "turnFlash failed, mIsPreviewing = false");
            return;
        }
        if (mMode == null || mModeCharacteristics == null) {
            LightCameraLog.i(TAG, 2, "turnFlash failed, param error");
            return;
        }
        int[] flashModeArray = mModeCharacteristics.getSupportedFlashMode();
        if (flashModeArray == null || flashModeArray.length < 2) {
            LightCameraLog.i(TAG, 2, "turnFlash failed, mode has no choice");
            return;
        }
        int supportCount = 0;
        for (int flashMode : flashModeArray) {
            if (flashMode == 3 || flashMode == 1) {
                supportCount++;
            }
        }
        if (supportCount >= 2) {
            mMode.setFlashMode(on ? 3 : 1);
            return;
        }
        LightCameraLog.i(TAG, 2, "turnFlash failed, support mode count less 2");
    }

    /**
     * Focus is requested only when value 2 appears among the supported auto-focus modes; the
     * rectangle comes from getMeteringRect in the -1000..1000 space.
     */
    public void autoFocus(FocusOperator.CameraFocusParams param) {
        if (!mIsPreviewing) {
            LightCameraLog.i(TAG, 2, "requestCameraFocus, mIsPreviewing = false");
            return;
        }
        if (mMode == null || mModeCharacteristics == null) {
            LightCameraLog.i(TAG, 2, "requestCameraFocus, param error");
            return;
        }
        int[] supportModeArray = mModeCharacteristics.getSupportedAutoFocus();
        if (supportModeArray == null || supportModeArray.length == 0) {
            return;
        }
        boolean isMatch = false;
        for (int mode : supportModeArray) {
            if (mode == 2) {
                isMatch = true;
                break;
            }
        }
        if (isMatch) {
            Rect rect = getMeteringRect(param);
            if (rect != null) {
                mMode.setFocus(2, rect);
                LightCameraLog.i(TAG, 2, "setFocus, rect = " + rect);
            }
        }
    }

    public void takePicture(TokenPictureData data) {
        LightCameraLog.i(TAG, 2, "takePicture, not support, data = " + data);
    }

    public void stopRecordVideo() {
        LightCameraLog.i(TAG, 2, "stopRecordVideo, not support");
    }

    /**
     * Only the first two supported zoom values are used, as an inclusive range. With {1.0, 6.0}, a
     * zoom of 3 is applied and stored, while 7 is ignored and mZoomValue stays as it was.
     */
    public void setZoom(int zoom) {
        if (mModeCharacteristics == null || mMode == null) {
            LightCameraLog.i(TAG, 2, "setZoom failed, param error");
            return;
        }
        float[] zoomArray = mModeCharacteristics.getSupportedZoom();
        if (zoomArray != null && zoomArray.length > 1) {
            if (zoomArray[0] <= zoom && zoom <= zoomArray[1]) {
                mZoomValue = zoom;
                mMode.setZoom((float) zoom);
                LightCameraLog.i(TAG, 2, "setZoom zoom = " + zoom);
            }
        }
    }

    /**
     * Relative change from the last accepted zoom: with mZoomValue 2 and ratio -1, setZoom(1) is
     * tried; a result outside the range leaves the zoom unchanged.
     */
    public void setIncreasingZoom(int ratio) {
        int zoom = mZoomValue + ratio;
        setZoom(zoom);
    }

    public void setFocusRecordMode() {
        LightCameraLog.i(TAG, 2, "setFocusRecordMode, not support");
    }

    public void setFocusDefaultMode() {
        LightCameraLog.i(TAG, 2, "setFocusDefaultMode, not support");
    }

    /**
     * CameraFpsStrategy picks a range from the frame rates that the listener supplies. The first
     * element becomes mFps, which later chooses the video-size list in getSupportedVideoSizes. A
     * null or empty result keeps the previous mFps.
     */
    public void setPreviewFps(int fps) {
        int[] fpsRange = CameraFpsStrategy.getFpsRange(fps, new CameraFpsStrategy.ICameraFPSListener() {

            @Override
            public List<int[]> getPreviewFps() {
                // Reads from the shared singleton rather than from this object, so the answer
                // comes from the singleton's characteristics.
                return HwCameraControl.getInstance().getPreviewFps();
            }

            @Override
            public int getLowerFPS() {
                return LOWER_FPS;
            }

            @Override
            public int getTargetFPS(final int fps) {
                return fps;
            }

        });
        if (fpsRange != null && fpsRange.length > 0) {
            mFps = fpsRange[0];
        }
        LightCameraLog.i(TAG, 2, "[HwCamera]setFps: fps = " + fps + " mFps = " + mFps);
    }

    public void setAntiShake(AntiShake antiShake) {
        mAntiShake = antiShake;
    }

    /**
     * Writes the stabilization switch into the mode only when the characteristics report support;
     * otherwise the mode keeps its own setting.
     */
    private void initAntiShake() {
        if (mMode == null || mModeCharacteristics == null) {
            LightCameraLog.i(TAG, 2, "initAntiShake, mode empty");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LightCameraLog.i(TAG, 2, "version too low");
            return;
        }
        boolean result = mModeCharacteristics.supportAntiShake();
        if (result) {
            boolean hasAntiShake = getAntiShakeConfig();
            LightCameraLog.i(TAG, 2, "initAntiShake switch = " + hasAntiShake);
            mMode.setParam(RequestKey.HW_VIDEO_STABILIZATION, hasAntiShake);
        }
    }

    /**
     * The back camera is the one whose converted id is 0. Without AntiShake settings the result is
     * on for the back camera and off for the front; with them, the matching per-camera switch
     * decides.
     */
    private boolean getAntiShakeConfig() {
        boolean isBack;
        final int hwCameraId = CameraIdConvert.convertToHwCameraId(mSelectedCamera);
        if (hwCameraId == CAMERA_BACK) {
            isBack = true;
        } else {
            isBack = false;
        }
        if (mAntiShake == null) {
            return isBack;
        }
        if (isBack) {
            return mAntiShake.isBackOpen();
        } else {
            return mAntiShake.isFrontOpen();
        }
    }

    /**
     * reset may throw when the recorder is already released; catching it lets release still run
     * and the field still be cleared.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            LightCameraLog.i(TAG, 2, "Releasing media recorder.");
            try {
                mMediaRecorder.reset();
            } catch (IllegalStateException e) {
                LightCameraLog.e(TAG, 2, "media recorder maybe has been released! msg=" + e.getMessage());
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void startBackgroundThread() {
        mCameraBackgroundThread = new HandlerThread("HwCamera_Background_Thread");
        mCameraBackgroundThread.start();
        mCameraBackgroundHandler = new Handler(mCameraBackgroundThread.getLooper());
    }

    /**
     * Below API 18 quitSafely does not exist, so the method returns without stopping the thread.
     * Otherwise queued messages finish, join waits for the thread to end, and then both references
     * are cleared.
     */
    private void stopBackgroundThread() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        mCameraBackgroundThread.quitSafely();
        try {
            mCameraBackgroundThread.join();
            mCameraBackgroundThread = null;
            mCameraBackgroundHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the timed tryAcquire in openCamera, this waits without limit.
     */
    private void lock() throws InterruptedException {
        mCameraOpenCloseLock.acquire();
    }

    private void unLock() {
        mCameraOpenCloseLock.release();
        LightCameraLog.i(TAG, 2, "unlock，availablePermits = " + mCameraOpenCloseLock.availablePermits());
    }

    /**
     * The path is reset only when the file existed; a path whose file is missing is kept.
     */
    private void clearInvalidFile() {
        if (!mVideoFile.isEmpty()) {
            File videoFile = new File(mVideoFile);
            if (videoFile.exists()) {
                videoFile.delete();
                mVideoFile = "";
                LightCameraLog.i(TAG, 2, "invalid video file deleted!");
            }
        }
    }

    /**
     * MediaRecorder requires this order: sources before the output format, and the format before
     * the file, encoders, size and rates; prepare comes last. setInputSurface needs API 23,
     * matching the version guard in configPreview.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setUpMediaRecorder(final Size videoSize, final Surface recordSurface) {
        mMediaRecorder.reset();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mVideoFile = CameraKitHelper.getVideoName();
        mMediaRecorder.setOutputFile(mVideoFile);
        mMediaRecorder.setVideoEncodingBitRate(VIDEO_ENCODING_BIT_RATE);
        mMediaRecorder.setVideoFrameRate(VIDEO_FRAME_RATE);
        mMediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The orientation hint is derived from the sensor orientation fetched in openCamera
        // together with the window rotation.
        int windowRotation = CameraKitHelper.getWindowRotation(0);
        int targetRotation = CameraKitHelper.getOrientation(mSensorOrientation, windowRotation);
        mMediaRecorder.setOrientationHint(targetRotation);
        mMediaRecorder.setInputSurface(recordSurface);
        // A failed prepare is only logged; configuration continues and the recorder stays
        // unprepared.
        try {
            mMediaRecorder.prepare();
            LightCameraLog.i(TAG, 2, "mMediaRecorder prepare done!");
        } catch (IOException ioe) {
            LightCameraLog.e(TAG, 2, "mMediaRecorder prepare ioe exception " + ioe);
        } catch (IllegalStateException e) {
            LightCameraLog.e(TAG, 2, "mMediaRecorder prepare state error");
        }
    }

    /**
     * Called with the startPreview permit held. On success, configure leads to onConfigured or
     * onConfigureFailed, which returns that permit.
     */
    private void configPreview(final SurfaceTexture texture) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (mModeCharacteristics == null) {
            LightCameraLog.e(TAG, 2, "configPreview: mModeCharacteristics is null");
            return;
        }
        Size previewSize;
        if (mPreviewSize == null) {
            // 目前只用720P格式
            previewSize = new Size(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else {
            previewSize = new Size(mPreviewSize.width, mPreviewSize.height);
        }
        LightCameraLog.e(TAG, 2, "configPreview: mPreviewSize = " + previewSize);
        // The texture buffer is sized to the chosen preview size, 1280x720 when setPreviewSize was
        // never called successfully, so frames match what the mode produces.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface previewSurface = new Surface(texture);
        // Surfaces are kept in fields so stopCamera can release them after the mode is gone.
        mPreviewSurface = previewSurface;

        // 创建持续输入视频的Surface
        Surface recordSurface = MediaCodec.createPersistentInputSurface();
        mRecordSurface = recordSurface;

        // 创建完surface之后，设置mMediaRecorder
        setUpMediaRecorder(HwResolutionStrategy.selectRecordSize(getSupportedVideoSizes(), previewSize.getWidth(), previewSize.getHeight()),
                recordSurface);

        modeConfigBuilder.addPreviewSurface(previewSurface);
        modeConfigBuilder.addVideoSurface(recordSurface);
        // Each preview result on the background handler is forwarded with the camera id string;
        // the callback is read per frame, so clearing mPreviewCallBack stops forwarding.
        modeConfigBuilder.setStateCallback(new ActionStateCallback() {
            @Override
            public void onPreview(Mode mode, int sequenceNumber, PreviewResult result) {
                if (mPreviewCallBack != null) {
                    mPreviewCallBack.onHwPreviewFrame(getHwCameraId());
                }
            }
        }, mCameraBackgroundHandler);
        mIsPreviewing = true;
        mMode.configure();
    }

    /**
     * Known rates pass through unchanged and every other value falls back to 30, so the initial
     * mFps of 0 or a value like 25 both look up the 30 entry.
     */
    private int convertToHwFps(int fps) {
        switch (fps) {
            case 30:
                return 30;
            case 60:
                return 60;
            case 120:
                return 120;
            case 240:
                return 240;
            case 480:
                return 480;
            case 960:
                return 960;
            case 1920:
                return 1920;
            case 7680:
                return 7680;
        }
        return 30;
    }

    /**
     * Returns an empty list, never null, when the map or the entry for the mapped rate is missing.
     */
    private List<Size> getSupportedVideoSizes() {
        Map<Integer, List<Size>> videoSizes = mModeCharacteristics.getSupportedVideoSizes(MediaRecorder.class);
        if (videoSizes == null) {
            return new ArrayList<>(0);
        }
        final int key = convertToHwFps(mFps);

        List<Size> targetSizeList = null;
        if (videoSizes.containsKey(key)) {
            targetSizeList = videoSizes.get(key);
        }
        if (targetSizeList != null) {
            return targetSizeList;
        }
        return new ArrayList<>(0);
    }

    /**
     * Returns an empty string when the camera list is missing or too short for the converted
     * index.
     */
    private String getHwCameraId() {
        final int hwCameraId = CameraIdConvert.convertToHwCameraId(mSelectedCamera);
        if (mCameraLists != null && mCameraLists.length > hwCameraId) {
            return mCameraLists[hwCameraId];
        }
        return "";
    }

    /**
     * Maps a tap to a focus rectangle in a -1000..1000 space with screen axes swapped: the screen
     * Y drives left and right, and the negated screen X drives top and bottom. It also writes the
     * sensor orientation into params. Example: on a 1080x1920 screen, a tap at (540, 480) gives
     * ratioX 0 and ratioY -0.5, so focusX 0 and focusY -500, giving left -600, right -400, top
     * -100, bottom 100.
     */
    public Rect getMeteringRect(FocusOperator.CameraFocusParams params) {
        if (params == null) {
            return null;
        }
        double realX = params.x;
        double realY = params.y;
        params.mOrientation = mSensorOrientation;
        int screenWidth = params.screenWidth;
        int screenHeight = params.screenHeigh;
        int edge = 100;//UI 竖屏状态，拍摄依据0点，对焦小框 边长的一般
        double cameraWidth = 1000d;
        // Each ratio is the tap position scaled to -1..1 across the screen; a tap at the origin
        // gives -1, -1, which clamps to left -1000, right -900, top 900, bottom 1000.
        double ratioX = realX * 2 / screenWidth - 1;
        double ratioY = realY * 2 / screenHeight - 1;
        //foucs 是hal层的概念，文档和底层都是依据0点来实现的，即手机竖屏状态
        double focusX = -cameraWidth * ratioX;//如果配置文件是0，则是hal 0 点为左边界
        double focusY = cameraWidth * ratioY;//如果配置文件是0，则是hal 0 点为上边界
        //根据的文档说明，对焦区域是需要有一定范围的
        Rect centerRect = new Rect();
        centerRect.left = clamp((int) (focusY - edge), MIN_FOCUS_VALUE, MAX_FOCUS_VALUE);
        centerRect.right = clamp((int) (focusY + edge), MIN_FOCUS_VALUE, MAX_FOCUS_VALUE);
        centerRect.top = clamp((int) (focusX - edge), MIN_FOCUS_VALUE, MAX_FOCUS_VALUE);
        centerRect.bottom = clamp((int) (focusX + edge), MIN_FOCUS_VALUE, MAX_FOCUS_VALUE);
        return centerRect;
    }

    /**
     * Keeps each edge within the bounds so a tap near the screen border still produces a rectangle
     * the mode accepts, though it can shrink below 200 wide.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
