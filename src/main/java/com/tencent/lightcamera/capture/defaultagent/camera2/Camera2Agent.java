/*
 * Adapts the message-driven camera manager interface to the Camera2 pipeline by forwarding nearly
 * every request to the shared Camera2Control singleton, reading payloads from Message.obj or
 * Message.arg1. Outcomes go back through mObserable.notify: type 1 for opening and type 2 for
 * parameter and size setup, with 0 meaning success and other codes naming the failing step. The
 * surface and preview callback stored by setPreviewSurface and setPreviewCallback are fallbacks
 * for startPreview. The view size recorded by a full size setup is reused by later picture-only
 * requests, so a full setParams call must come first for those to take effect.
 */
package com.tencent.lightcamera.capture.defaultagent.camera2;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.camerastrategy.CameraFpsStrategy;
import com.tencent.lightcamera.capture.camerastrategy.PictureSizeStrategy;
import com.tencent.lightcamera.capture.camerastrategy.ResolutionStrategy;
import com.tencent.lightcamera.capture.defaultagent.AND_CAMERA_VER;
import com.tencent.lightcamera.capture.defaultagent.camera1.CameraControl;
import com.tencent.lightcamera.capture.defaultagent.oldbase.BaseCameraManager;
import com.tencent.lightcamera.capture.defaultagent.oldbase.CameraHandler;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the Camera2Control listener in openCamera, so asynchronous errors from the
 * control reach onCamera2Error and from there the observers.
 */
public class Camera2Agent extends BaseCameraManager implements Camera2Control.Camera2Listener {
    public static final String TAG = "Camera2Agent";

    public SurfaceTexture mSurfaceTexture;
    /**
     * Cache of resolved sizes keyed by camera id plus the three requested sizes; entries are added
     * in setSizeInfo and never removed here.
     */
    public Map<String, CameraHandler.ParamCamera2Cache> paramCamera2Map = new HashMap<>();
    /**
     * Set by setSizeInfo and read by setInitParams when only a picture size is requested; stays
     * null until a full size setup has run.
     */
    public CameraSize mViewSize;
    public CameraPreviewCallBack mCameraPreviewCallBack;

    public Camera2Agent(Handler handler) {
        super(handler);

        LightCameraLog.i(TAG, "create camera2 agent.");
    }

    @Override
    public boolean supportFlash() {
        return Camera2Control.getInstance().supportFlash();
    }


    @Override
    public void capturePhoto(CameraSize size, boolean needFlash, String path, int orientation, LightCamera.PictureCallback pictureCallback) {
        // Flash is governed by the inherited flashSwitcher field; the needFlash argument is not
        // read.
        if (flashSwitcher) {
            turnFlash(true);
        }

        capturePhoto(size, path, orientation, pictureCallback);
    }


    @Override
    public int getPreviewOrientation() {
        return Camera2Control.getInstance().getCameraOrientation();
    }


    @Override
    public CameraSize getPreviewSize() {
        return Camera2Control.getInstance().getPreviewSize();
    }

    @Override
    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        // Camera1-style autofocus and focus-mode strings are not supported on this path, so both
        // report false.
        return false;
    }

    @Override
    public boolean setParamsFocusMode(String mode) {
        return false;
    }

    @Override
    public int getPreviewFormat() {
        // Always reports format 0.
        return 0;
    }

    @Override
    public Object getCameraParametersOrCharacteristics() {
        return Camera2Control.getInstance().getCurCameraCharacteristics();
    }

    @Override
    public String getCameraType() {
        return AND_CAMERA_VER.CAMERA2.VALUE;
    }

    @Override
    public void setPreviewCallback(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "PREVIEW_SET_CALLBACK");
        }
        // msg.obj must be a CameraPreviewCallBack or null; any other type throws
        // ClassCastException.
        mCameraPreviewCallBack = (CameraPreviewCallBack) msg.obj;
    }

    @Override
    public void setPreviewSurface(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "PREVIEW_SET_SURFACE");
        }
        mSurfaceTexture = (SurfaceTexture) msg.obj;
    }


    @Override
    public void startPreview(Message msg) {
        SurfaceTexture outSurfaceTexture = null;
        CameraPreviewCallBack outPreviewCallBack = null;
        // msg.obj must be an Object[] of at least two slots, surface then callback. With a
        // one-element array neither slot is read and both stored fallbacks are used.
        Object[] ret = (Object[]) msg.obj;
        if (ret != null && ret.length > 1 && ret[0] instanceof SurfaceTexture) {
            outSurfaceTexture = (SurfaceTexture) ret[0];
        }
        if (outSurfaceTexture == null) {
            // Falls back to the surface stored by setPreviewSurface, which may itself be null.
            outSurfaceTexture = mSurfaceTexture;
        }

        if (ret != null && ret.length > 1 && ret[1] instanceof CameraPreviewCallBack) {
            outPreviewCallBack = (CameraPreviewCallBack) ret[1];
        }
        if (outPreviewCallBack == null) {
            outPreviewCallBack = mCameraPreviewCallBack;
        }
        Camera2Control.getInstance().startPreview(outSurfaceTexture, outPreviewCallBack);
    }

    @Override
    public void stopPreview(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[handleMessage]CAMERA2_STOP_VIDEO");
        }
        // Stopping preview is delegated to stopRecordVideo on the control.
        Camera2Control.getInstance().stopRecordVideo();
    }

    @Override
    public void setDisplayRotation(Message msg) {

    }


    @Override
    public void setZoom(Message msg) {
        // arg1 here is a relative zoom step passed to setIncreasingZoom, while setDirectZoom
        // passes arg1 as an absolute value to setZoom.
        Camera2Control.getInstance().setIncreasingZoom(msg.arg1);
    }


    @Override
    public void setFlashLight(Message msg) {
        // Only arg1 == 1 turns the flash on; every other value turns it off.
        Camera2Control.getInstance().setFlashOn(msg.arg1 == 1);
    }

    @Override
    public void setDirectZoom(Message msg) {
        Camera2Control.getInstance().setZoom(msg.arg1);
    }

    @Override
    public void takePicture(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[handleMessage]CAMERA2_PICTURE_TAKE");
        }
        TokenPictureData data = (TokenPictureData) msg.obj;
        Camera2Control.getInstance().takePicture(data);
    }


    /**
     * 初始化尺寸参数
     */
    private void setInitParams(CameraParam params) {
        CameraSize viewSizeWant = params.getViewSize();
        CameraSize previewSizeWant = params.getPreviewSize();
        CameraSize pictureSizeWant = params.getPictureSize();
        CameraSize pictureSizeFinal;
        // When only a picture size is requested and a view size is known, it is matched against the
        // picture size list using the current mViewSize, and the preview size is left as it is. Any
        // other combination runs the full view, preview and picture resolution.
        if (pictureSizeWant != null && viewSizeWant == null && previewSizeWant == null && mViewSize != null) {
            pictureSizeFinal = PictureSizeStrategy.getPictureSize(pictureSizeWant.width, pictureSizeWant.height,
                    mViewSize.width, mViewSize.height, -1, Camera2Control.getInstance().getPreviewSizes(true));
            // On failure the observers get type 2, code 22, and updatePicSize is skipped.
            if (!Camera2Control.getInstance().setRawPictureSize(pictureSizeFinal)) {
                mObserable.notify(2, 22,
                        "[Camera2]setCamera2 pictureSize error!");
                return;
            }
            Camera2Control.getInstance().updatePicSize();
        } else {
            setSizeInfo(viewSizeWant, previewSizeWant, pictureSizeWant);
        }
    }

    private void setSizeInfo(CameraSize viewSizeParam, CameraSize wantedPreviewSize, CameraSize wantedPictureSize) {
        // A view size and a picture size are both required, while the preview size may be null;
        // without them the method returns without notifying anyone.
        if (viewSizeParam == null || wantedPictureSize == null) {
            return;
        }
        // Stored before resolution, so it stays in place even when a later step below fails.
        mViewSize = viewSizeParam;
        Camera2Control instance = Camera2Control.getInstance();
        CameraSize previewSizeFinal, pictureSizeFinal, detectSizeSys;

        // Joins the camera id and the three requested sizes with '#', so repeating the same
        // request on the same camera finds the same cache entry.
        String param2Key = Camera2Control.mCurrentCamera2Id + "#" + viewSizeParam + "#" + wantedPreviewSize + "#" + wantedPictureSize;
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "CAMERA2_SET_PARAMS, viewSize:" + viewSizeParam
                    + " wantedPreviewSize:" + wantedPreviewSize + " wantedPictureSize:" + wantedPictureSize);
        }

        CameraHandler.ParamCamera2Cache cache = paramCamera2Map.get(param2Key);
        if (cache == null) {
            cache = new CameraHandler.ParamCamera2Cache();
            paramCamera2Map.put(param2Key, cache);
        }
        // First use of a key runs full resolution and stores the result; later uses replay the
        // cached sizes through setCamera2ParamOnce.
        if (!cache.mInit.get()) {
            CameraSize[] previewAndPictureSize = ResolutionStrategy.getPreviewAndPictureSize(viewSizeParam,
                    wantedPreviewSize, wantedPictureSize,
                    Camera2Control.getInstance().getPreviewSizes(false),
                    Camera2Control.getInstance().getPreviewSizes(true));
            // A result with fewer than two entries leaves both sizes null, and those nulls are
            // passed on to the setters below.
            if (previewAndPictureSize != null && previewAndPictureSize.length >= 2) {
                previewSizeFinal = previewAndPictureSize[0];
                pictureSizeFinal = previewAndPictureSize[1];
            } else {
                previewSizeFinal = null;
                pictureSizeFinal = null;
            }
            // Orders the view size long side first, e.g. a 720x1280 view gives 1280x720. The
            // control's returned value replaces it and is what gets cached.
            detectSizeSys = new CameraSize(Math.max(viewSizeParam.width, viewSizeParam.height),
                    Math.min(viewSizeParam.width, viewSizeParam.height));
            detectSizeSys = instance.setDetectSize(detectSizeSys);

            // Each early return leaves mInit false, so the next call with the same key runs the
            // full resolution again.
            if (!Camera2Control.getInstance().setPreviewSize(previewSizeFinal)) {
                mObserable.notify(2, 21,
                        "[Camera2]setCamera2 previewSize error!");
                return;
            }
            if (!Camera2Control.getInstance().setRawPictureSize(pictureSizeFinal)) {
                mObserable.notify(2, 22,
                        "[Camera2]setCamera2 pictureSize error!");
                return;
            }
            cache.mPreviewSize = previewSizeFinal;
            cache.mPicSize = pictureSizeFinal;
            cache.mDetectSize = detectSizeSys;
            cache.mInit.getAndSet(true);
        } else {
            if (!Camera2Control.getInstance().setCamera2ParamOnce(cache)) {
                mObserable.notify(2, -1,
                        "[Camera2]setCamera2ParamOnce error!");
                return;
            }
        }

        // Success reports the sizes read back from the control, which can differ from the
        // requested ones.
        previewSizeFinal = Camera2Control.getInstance().getPreviewSize();
        detectSizeSys = Camera2Control.getInstance().getDetectSize();
        mObserable.notify(2, 0, "", previewSizeFinal, detectSizeSys);
    }


    @Override
    public void openCamera(Message msg) {
        int index = msg.arg1;
        // Passes this agent as the listener. Code 6 means an open is already in progress and is
        // reported as success (code 0). Other non-zero codes are reported with CameraControl's
        // message, and 0 sends nothing from here.
        int ret = Camera2Control.getInstance().openCamera2(index, this);
        if (ret == 6) {
            LightCameraLog.e(TAG, 1, new Object[]{"Camera2 is opening!"});
            mObserable.notify(1, 0, "");
        } else if (ret != 0) {
            mObserable.notify(1, ret, CameraControl.getCameraFailedMsg(ret));
        }
    }

    @Override
    public void setParams(Message msg) {
        CameraParam params = (CameraParam) msg.obj;
        // FPS is applied only when positive. A failure reports code 23 but does not stop the size
        // setup that follows.
        if (params.getFps() > 0) {
            boolean result = Camera2Control.getInstance().setPreviewFps(params.getFps());
            if (!result) {
                mObserable.notify(2, 23,
                        "[Camera2]setCamera2 fps error!");
            }
        }

        setInitParams(params);
        // Runs even when setInitParams returned early after a size error.
        Camera2Control.getInstance().updateParam(params);
    }

    @Override
    public LightCameraCharacteristics getCameraCharacteristics() {
        return Camera2Control.getInstance().getCurLightCameraChar();
    }

    @Override
    public int getCurrentDeviceIndex() {
        return Camera2Control.getInstance().mCurrentCameraProxyIndex;
    }


    @Override
    public int getCurrentDisplayRotation() {
        return Camera2Control.getInstance().getCameraOrientation();
    }

    @Override
    public CameraSize getPictureSize() {
        return Camera2Control.getInstance().getRawPictureSize();
    }

    @Override
    public boolean hasFrontCamera() {
        return Camera2Control.hasFrontCamera();
    }

    @Override
    public List<CameraSize> getSupportPreviewSizeList(boolean forPicture) {
        return Camera2Control.getInstance().getPreviewSizes(forPicture);
    }

    @Override
    public void setFocusMode(Message msg) {
        FocusOperator.CameraFocusParams params = (FocusOperator.CameraFocusParams) msg.obj;
        Camera2Control.getInstance().autoFocus(params);
    }

    @Override
    public void setFocusDefaultMode(Message msg) {
        Camera2Control.getInstance().setFocusDefaultMode();
    }

    @Override
    public void setRecordFocusMode(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[handleMessage]CAMERA2_START_VIDEO");
        }
        Camera2Control.getInstance().setFocusRecordMode();
    }

    @Override
    public int getMaxZoom() {
        Camera2Control.getInstance();
        // Always reports 100 whatever the device.
        return 100;
    }

    @Override
    public void setCustomPreviewStrategy(LightCamera.CustomPreviewSizeStrategy strategy) {
        // These setters write static fields on the strategy classes, so they affect every user of
        // those classes, not just this agent.
        ResolutionStrategy.previewSizeStrategy = strategy;
    }

    @Override
    public void setCustomFpsStrategy(LightCamera.CustomFpsStrategy strategy) {
        CameraFpsStrategy.fpsStrategy = strategy;
    }

    @Override
    public void setFixedFpsMode(boolean state) {
        CameraFpsStrategy.fixedFpsMode = state;
    }

    @Override
    public void releaseCamera(Message msg) {
        Camera2Control.getInstance().closeCamera2();
    }

    @Override
    public void onCamera2Error(int type, int errCode, String errMsg, Object... args) {
        // Forwards the control's errors unchanged to the observers.
        mObserable.notify(type, errCode, errMsg, args);
    }
}
