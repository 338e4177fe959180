package com.tencent.lightcamera.capture.defaultagent.oldbase;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.agent.ICameraAgent;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.capture.params.TokenPictureData;
import com.tencent.lightcamera.common.LightCameraLog;
import com.tencent.lightcamera.common.Observable;
import com.tencent.lightcamera.common.Observer;

/**
 * Base of the camera agents: every operation becomes a message run in order on the agent's own
 * camera thread, by the matching method of the subclass. Results go to the registered observers
 * (mObserable); photos go to their PictureCallback on the dispatch handler (the main thread when
 * none was given).
 */
public abstract class BaseCameraManager implements ICameraAgent {

    public static final String TAG = "BaseCameraManager";

    public final Handler mDispatchHandler;
    public final HandlerThread mCameraThread;
    public final CameraHandler mCameraHandler;
    public final Observable mObserable = new Observable();

    /** Whether the flash fires when a photo is taken. */
    public boolean flashSwitcher;

    public float mWindowBrightness = -1f;

    private boolean mFrontFlashOn;

    public BaseCameraManager(Handler dispatchHandler) {
        mDispatchHandler = dispatchHandler != null ? dispatchHandler : new Handler(Looper.getMainLooper());
        mCameraThread = new HandlerThread("LightCamera");
        mCameraThread.start();
        mCameraHandler = new CameraHandler(mCameraThread.getLooper(), this);
    }

    public abstract void openCamera(Message message);

    public abstract void releaseCamera(Message message);

    public abstract void setParams(Message message);

    public abstract void startPreview(Message message);

    public abstract void stopPreview(Message message);

    public abstract void setPreviewSurface(Message message);

    public abstract void setPreviewCallback(Message message);

    public abstract void setZoom(Message message);

    public abstract void setDirectZoom(Message message);

    public abstract void setFlashLight(Message message);

    public abstract void setFocusMode(Message message);

    public abstract void setFocusDefaultMode(Message message);

    public abstract void setRecordFocusMode(Message message);

    public abstract void takePicture(Message message);

    public abstract void setDisplayRotation(Message message);

    public void send(int what, int arg1, Object obj) {
        try {
            mCameraHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        } catch (RuntimeException e) {
            onDispatchThreadException(e);
        }
    }

    @Override
    public synchronized void cameraCreate(int cameraId) {
        send(CameraHandler.MSG_OPEN_CAMERA, cameraId, null);
    }

    /**
     * Queues the release; an agent that must wait for it (isSync) does so itself.
     */
    @Override
    public synchronized void closeCamera(boolean isSync) {
        send(CameraHandler.MSG_RELEASE_CAMERA, 0, null);
    }

    @Override
    public void setParams(CameraParam param) {
        send(CameraHandler.MSG_SET_PARAMS, 0, param);
    }

    @Override
    public void startPreview(SurfaceTexture output, CameraPreviewCallBack callback) {
        send(CameraHandler.MSG_SET_PREVIEW_SURFACE, 0, output);
        send(CameraHandler.MSG_SET_PREVIEW_CALLBACK, callback != null ? 1 : 0, callback);
        send(CameraHandler.MSG_START_PREVIEW, 0, new Object[]{output, callback, null});
    }

    @Override
    public void stopPreview(boolean sync) {
        send(CameraHandler.MSG_STOP_PREVIEW, 0, null);
        if (sync) {
            mCameraHandler.waitJob(3500, "stop preview");
        }
    }

    @Override
    public void setZoom(int zoom) {
        send(CameraHandler.MSG_SET_ZOOM, zoom, null);
    }

    @Override
    public void setDirectZoom(int transformProgress) {
        send(CameraHandler.MSG_SET_DIRECT_ZOOM, transformProgress, null);
    }

    @Override
    public void turnFlash(boolean isOpen) {
        send(CameraHandler.MSG_FLASH_LIGHT, isOpen ? 1 : 2, null);
    }

    @Override
    public boolean switchFlashWhenTakePhoto(boolean shouldTurnFlashInDelay) {
        flashSwitcher = !flashSwitcher;
        return flashSwitcher;
    }

    @Override
    public void setFocusModeRecording() {
        send(CameraHandler.MSG_SET_RECORD_FOCUS_MODE, 0, null);
    }

    @Override
    public boolean setDisplayRotation(int rotation) {
        send(CameraHandler.MSG_SET_DISPLAY_ROTATION, rotation, null);
        return true;
    }

    @Override
    public void requestCameraFocus(Matrix cropRect, LightCamera.CameraAutoFocusCallBack callback, int cameraId,
            int offsetX, int offsetY, float focusAreaWidth, float focusAreaHeight) {
        FocusOperator.CameraFocusParams params = new FocusOperator.CameraFocusParams(offsetX, offsetY,
                (int) focusAreaWidth, (int) focusAreaHeight, callback);
        requestFocus(params, cropRect, callback);
    }

    /**
     * Sends a focus request whose areas are already set (subclasses fill them first).
     */
    public void requestFocus(FocusOperator.CameraFocusParams focusParams, Matrix matrix,
            LightCamera.CameraAutoFocusCallBack callBack) {
        focusParams.callback = callBack;
        send(CameraHandler.MSG_SET_FOCUS_MODE, 0, focusParams);
    }

    @Override
    public void capturePhoto(CameraSize pictureSize, boolean isHorizontal, String path, int addOrientation,
            LightCamera.PictureCallback callback) {
        if (flashSwitcher) {
            turnFlash(true);
        }
        capturePhoto(pictureSize, path, addOrientation, callback);
    }

    public void capturePhoto(CameraSize pictureSize, String path, int orientation, LightCamera.PictureCallback callback) {
        TokenPictureData data = new TokenPictureData(pictureSize, path, orientation, getCurrentDeviceIndex() == 0, callback);
        data.tokenListener = new LightCamera.PictureCallback() {
            @Override
            public void onPictureToken(TokenPictureData token) {
                BaseCameraManager.this.onPictureToken(token);
            }
        };
        send(CameraHandler.MSG_TAKE_PICTURE, 0, data);
    }

    /**
     * A photo was taken: it goes to its callback on the dispatch handler; the flash fired for it is
     * turned off.
     */
    public void onPictureToken(final TokenPictureData data) {
        if (flashSwitcher) {
            turnFlash(false);
        }
        if (data == null || data.callback == null) {
            return;
        }
        mDispatchHandler.post(new Runnable() {
            @Override
            public void run() {
                data.callback.onPictureToken(data);
            }
        });
    }

    /**
     * A camera operation failed on the camera thread: it is logged on the dispatch handler and
     * the observers hear of it as an error of event 0.
     */
    public void onDispatchThreadException(final RuntimeException e) {
        LightCameraLog.e(TAG, "camera operation failed", e);
        mObserable.notify(0, -1, String.valueOf(e.getMessage()));
    }

    @Override
    public void registerNotify(Observer observer) {
        mObserable.register(observer);
    }

    @Override
    public void unRegisterNotify(Observer observer) {
        mObserable.unregister(observer);
    }

    /**
     * The front "flash": the screen at full brightness while enabled, as it was before otherwise.
     */
    @Override
    public void setFrontFlashEnable(final Activity activity, final boolean enable) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.getWindow() == null) {
                    return;
                }
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                if (enable) {
                    if (!mFrontFlashOn) {
                        mWindowBrightness = lp.screenBrightness;
                        mFrontFlashOn = true;
                    }
                    lp.screenBrightness = 1.0f;
                } else {
                    lp.screenBrightness = mWindowBrightness;
                    mFrontFlashOn = false;
                }
                activity.getWindow().setAttributes(lp);
            }
        });
    }
}
