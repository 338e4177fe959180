/*
 * Adapts the message-driven BaseCameraManager interface to the HwCameraControl singleton. Each
 * handler unpacks arg1 or obj from the Message, calls the control, and reports outcomes through
 * mObserable.notify. openCamera passes the agent to the control as its listener, so events raised
 * by the control come back through onHwCameraEvent and go out through the same observable.
 * setPreviewSurface and setPreviewCallback store the preview surface and callback, and
 * startPreview uses them when its message does not supply its own. Several queries, such as
 * picture size, preview format and characteristics, answer fixed values instead of asking the
 * control.
 */
package com.tencent.lib_huawei_camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.camerastrategy.CameraFpsStrategy;
import com.tencent.lightcamera.capture.camerastrategy.ResolutionStrategy;
import com.tencent.lightcamera.capture.defaultagent.camera1.CameraControl;
import com.tencent.lightcamera.capture.defaultagent.oldbase.BaseCameraManager;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;

import java.util.List;

public class HuaweiCameraAgent extends BaseCameraManager implements HwCameraControl.CameraListener {

    /**
     * Key under which HuaweiCreator is registered with the agent factory, and the value that
     * getCameraType returns.
     */
    public static final String HUAWEI_CAMERA = "HUAWEI_CAMERA";
    public static final String TAG = "HuaweiCameraAgent";
    /**
     * Fallback preview surface and callback for startPreview, set by setPreviewSurface and
     * setPreviewCallback.
     */
    public SurfaceTexture mSurfaceTexture;
    public CameraPreviewCallBack mCameraPreviewCallBack;

    public HuaweiCameraAgent(Handler videoStartHandler) {
        super(videoStartHandler);
        LightCameraLog.i(TAG, "new HuaweiCameraAgent.");
    }

    @Override
    public synchronized void cameraCreate(int cameraType) {
        super.cameraCreate(cameraType);
    }

    @Override
    public String getCameraType() {
        return HUAWEI_CAMERA;
    }

    @Override
    public boolean autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        return false;
    }

    @Override
    public boolean setParamsFocusMode(String mode) {
        return false;
    }

    @Override
    public CameraSize getPreviewSize() {
        return HwCameraControl.getInstance().getPreviewSize();
    }

    @Override
    public CameraSize getPictureSize() {
        return null;
    }

    @Override
    public int getPreviewFormat() {
        return 0;
    }

    @Override
    public int getPreviewOrientation() {
        return 0;
    }

    @Override
    public void setDisplayRotation(Message msg) {
    }

    @Override
    public int getMaxZoom() {
        return HwCameraControl.getInstance().getMaxZoom();
    }

    @Override
    public Object getCameraParametersOrCharacteristics() {
        return HwCameraControl.getInstance().getCurCameraCharacteristics();
    }

    /**
     * Returns the control's camera id as is, without converting it through CameraIdConvert.
     */
    @Override
    public int getCurrentDeviceIndex() {
        return HwCameraControl.getInstance().getCameraID();
    }

    @Override
    public int getCurrentDisplayRotation() {
        return HwCameraControl.getInstance().getCameraOrientation();
    }

    @Override
    public boolean supportFlash() {
        return HwCameraControl.getInstance().supportFlash();
    }

    @Override
    public boolean hasFrontCamera() {
        return HwCameraControl.getInstance().hasFrontCamera();
    }

    @Override
    public List<CameraSize> getSupportPreviewSizeList(boolean isCameraOpened) {
        return HwCameraControl.getInstance().getPreviewSizes();
    }

    @Override
    public LightCameraCharacteristics getCameraCharacteristics() {
        return null;
    }

    @Override
    public void capturePhoto(CameraSize layoutSize, boolean isFrontCamera, String outPath, int displayOrientation, LightCamera.PictureCallback pictureCallback) {
        // flashSwitcher is inherited state; when it is set, the flash is turned on before the
        // inherited four-argument capturePhoto runs.
        if (flashSwitcher) {
            this.turnFlash(true);
        }

        capturePhoto(layoutSize, outPath, displayOrientation, pictureCallback);
    }

    @Override
    public void setFocusMode(Message msg) {
        // msg.obj must be a CameraFocusParams; any other object fails the cast.
        FocusOperator.CameraFocusParams info =
                (FocusOperator.CameraFocusParams) msg.obj;
        HwCameraControl.getInstance().autoFocus(info);
    }

    @Override
    public void setFocusDefaultMode(Message msg) {
        HwCameraControl.getInstance().setFocusDefaultMode();
    }

    @Override
    public void openCamera(Message msg) {
        // arg1 carries the target camera id, and passing this registers the agent as the control's
        // listener for later events.
        int targetCameraId = msg.arg1;
        int result = HwCameraControl.getInstance().openCamera(targetCameraId, this);
        // 6: the camera is already being opened
        if (result == 6) {
            LightCameraLog.e(TAG, 1, "HwCamera is opening!");
            mObserable.notify(1, 0, "");
        } else {
            // Result 0 sends nothing from here; any other code is reported with the text from
            // CameraControl.getCameraFailedMsg.
            if (result != 0) {
                mObserable.notify(1, result,
                        CameraControl.getCameraFailedMsg(result));
            }
        }
    }

    @Override
    public void releaseCamera(Message msg) {
        HwCameraControl.getInstance().closeCamera();
    }

    @Override
    public void setParams(Message msg) {
        CameraParam param = (CameraParam) msg.obj;
        // The view, preview and picture sizes come from the CameraParam in msg.obj, and the
        // control's preview sizes serve as both candidate lists.
        CameraSize[] sizes = ResolutionStrategy.getPreviewAndPictureSize(param.getViewSize(), param.getPreviewSize(), param.getPictureSize(), HwCameraControl.getInstance().getPreviewSizes(), HwCameraControl.getInstance().getPreviewSizes());
        CameraSize previewSize = null;
        // The first size is used only when at least two sizes come back; otherwise previewSize
        // stays null and is passed on as null.
        if (sizes.length >= 2) {
            previewSize = sizes[0];
        }
        HwCameraControl.getInstance().setAntiShake(param.getAntiShake());
        HwCameraControl.getInstance().setPreviewFps(param.getFps());
        HwCameraControl.getInstance().setPreviewSize(previewSize);
        // Reads back the sizes the control actually holds after the setters have run; listeners
        // receive these, not the requested ones.
        CameraSize realPreviewSize = HwCameraControl.getInstance().getPreviewSize();
        CameraSize realDetectSize = HwCameraControl.getInstance().getDetectSize();
        mObserable.notify(2, 0, "", realPreviewSize, realDetectSize);
    }

    @Override
    public void setFixedFpsMode(boolean fixedFpsMode) {
        // These setters write static fields, so the choice holds for every agent in the process,
        // not just this one.
        CameraFpsStrategy.fixedFpsMode = fixedFpsMode;
    }

    @Override
    public void setCustomFpsStrategy(LightCamera.CustomFpsStrategy fpsStrategy) {
        CameraFpsStrategy.fpsStrategy = fpsStrategy;
    }

    @Override
    public void setCustomPreviewStrategy(LightCamera.CustomPreviewSizeStrategy previewSizeStrategy) {
        ResolutionStrategy.previewSizeStrategy = previewSizeStrategy;
    }

    @Override
    public void takePicture(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[handleMessage]HW_CAMERA_PICTURE_TAKE");
        }
        TokenPictureData tokenPictureData = (TokenPictureData) msg.obj;
        // A missing output path is reported at once, and no capture is started.
        if (tokenPictureData.outPath == null) {
            mObserable.notify(2, -1, "take picture error");
            return;
        }
        HwCameraControl.getInstance().takePicture(tokenPictureData);
    }

    @Override
    public void startPreview(Message msg) {
        Object[] controlParams = (Object[]) msg.obj;
        SurfaceTexture surfaceTexture = mSurfaceTexture;
        // The message array overrides the stored surface only when it has at least two elements,
        // and the stored callback only when it has at least three. A null array or elements of the
        // wrong type keep the stored values.
        if (controlParams != null && controlParams.length > 1) {
            if (controlParams[0] instanceof SurfaceTexture) {
                surfaceTexture = (SurfaceTexture) controlParams[0];
            }
        }
        CameraPreviewCallBack previewCallBack = mCameraPreviewCallBack;
        if (controlParams != null && controlParams.length > 2) {
            if (controlParams[1] instanceof CameraPreviewCallBack) {
                previewCallBack = (CameraPreviewCallBack) controlParams[1];
            }
        }
        HwCameraControl.getInstance().startPreview(surfaceTexture, previewCallBack);
    }

    @Override
    public void stopPreview(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[handleMessage]HW_CAMERA_STOP_VIDEO");
        }
        // Delegates to the control's stopRecordVideo; nothing else is stopped here.
        HwCameraControl.getInstance().stopRecordVideo();
    }

    @Override
    public void setPreviewSurface(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "PREVIEW_SET_SURFACE");
        }
        mSurfaceTexture = (SurfaceTexture) msg.obj;
    }

    @Override
    public void setPreviewCallback(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "PREVIEW_SET_CALLBACK");
        }
        mCameraPreviewCallBack = (CameraPreviewCallBack) msg.obj;
    }

    @Override
    public void setZoom(Message msg) {
        // Here arg1 goes to setIncreasingZoom, while setDirectZoom passes it to setZoom.
        HwCameraControl.getInstance().setIncreasingZoom(msg.arg1);
    }

    @Override
    public void setDirectZoom(Message msg) {
        HwCameraControl.getInstance().setZoom(msg.arg1);
    }

    @Override
    public void setRecordFocusMode(Message msg) {
        if (LightCameraLog.isColorLevel()) {
            LightCameraLog.i(TAG, 2, "[handleMessage]HW_CAMERA_START_VIDEO");
        }
        HwCameraControl.getInstance().setFocusRecordMode();
    }

    @Override
    public void setFlashLight(Message msg) {
        // Only arg1 equal to 1 turns the flash on; any other value turns it off.
        HwCameraControl.getInstance().setFlashOn(msg.arg1 == 1);
    }

    @Override
    public void onHwCameraEvent(int event, int error, String msg, Object... objs) {
        // Forwards the control's event, error code, text and extra objects to observers unchanged.
        mObserable.notify(event, error, msg, objs);
    }
}
