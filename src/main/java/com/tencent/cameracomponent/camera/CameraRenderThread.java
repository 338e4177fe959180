/*
 * Drives one camera from a dedicated background HandlerThread that owns an EGL10Render and a
 * LightCamera, and exposes them through ICameraKitManager. Opening the camera, starting preview,
 * stopping and binding the capture surface are posted to that thread's Handler, so they run one at
 * a time in posting order, and the created and previewed flags stop a step from repeating.
 * LightCamera reports events through notify, which records the chosen size and forwards it to the
 * capture listener. The inner preview callback recycles frame buffers and computes the field of
 * view once, and destroy tears everything down and clears the factory's shared instance.
 */
package com.tencent.cameracomponent.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.SizeF;

import androidx.annotation.NonNull;

import com.tencent.cameracomponent.camera.utils.CameraDeviceUtils;
import com.tencent.cameracomponent.camera.utils.CameraKitLog;
import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.CameraPreviewCallBack;
import com.tencent.lightcamera.capture.cameraextend.FocusOperator;
import com.tencent.lightcamera.capture.camerastrategy.CameraTypeStrategy;
import com.tencent.lightcamera.capture.defaultagent.AND_CAMERA_VER;
import com.tencent.lightcamera.capture.params.AntiShake;
import com.tencent.lightcamera.capture.params.CameraParam;
import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.common.LightCameraLog;
import com.tencent.lightcamera.common.Observer;
import com.tencent.tavcam.base.camera.CaptureSurfaceTexture;
import com.tencent.tavcam.base.camera.ICamComStatusListener;
import com.tencent.tavcam.base.camera.ICameraKitManager;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.lightcamera.capture.LightCamera.CameraAutoFocusCallBack;

import java.util.Arrays;

public class CameraRenderThread implements Observer, ICameraKitManager {

    public static final String TAG = "CameraRenderThread";

    /**
     * Created on the handler thread by the constructor's posted task, so it is null until that
     * task has run. Several methods check for null before using it.
     */
    public EGL10Render mEgl10Render;
    /**
     * Also assigned only on the handler thread. Methods that call it directly from the caller's
     * thread, such as changeCamera, setZoom or switchFlash, expect the constructor's task to have
     * finished.
     */
    public LightCamera mLightCamera;

    public static final int DEFAULT_FPS = 30;
    public static final int DEFAULT_WIDTH = 1280;
    public static final int DEFAULT_HEIGHT = 720;

    public ICamComStatusListener mCameraListener;

    public Handler mHandler;
    /**
     * Camera index passed to openCamera. startCamera(Context) moves it to 1 when the device
     * reports no front camera.
     */
    public int mSelectedCamera = 0;
    /**
     * True between a startCapture that accepted its surface and the next stopCapture. A second
     * startCapture in between is ignored.
     */
    public boolean mStartCapture = false;
    /**
     * Set on the handler thread right after openCamera is issued, without waiting for
     * confirmation. mCameraOpened is set only by the create-camera event in notify.
     */
    public boolean mCameraCreated = false;
    public boolean mCameraOpened = false;
    /**
     * Makes startCameraPreview issue startPreview at most once per opened camera. stopCamera
     * clears it.
     */
    public boolean mCameraPreviewed = false;
    public boolean mIsDestroy;

    /**
     * Used both as the EGL render size and as the preview, view and picture size requested from
     * the camera.
     */
    public int requireWidth = DEFAULT_WIDTH;
    public int requireHeight = DEFAULT_HEIGHT;

    /**
     * Size the camera actually chose, reported through notify. It is null until that event
     * arrives.
     */
    public CameraSize mCameraSize;

    public FocusOperator mFocusOperator;
    /**
     * Allocated once, sized to the first legacy preview frame, and handed back to the camera after
     * each frame.
     */
    public byte[] cameraFrameBuffer = null;

    /**
     * -1 marks the field of view as unknown. The preview callbacks fill it in once, and getFov
     * returns -1 until then.
     */
    public float fov = -1;

    public CameraRenderThread(CameraTypeStrategy cameraTypeStrategy) {
        this("CameraMidRender_" + System.currentTimeMillis(), cameraTypeStrategy);
    }

    public CameraRenderThread(String threadName, final CameraTypeStrategy cameraTypeStrategy) {
        // All camera and EGL work for this instance runs on this one thread, so posted tasks never
        // overlap and execute in the order they were posted.
        final HandlerThread handlerThread = new HandlerThread("HTM_" + threadName, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // EGL setup happens before the camera is created. Any task posted after the constructor
        // returns, such as startCamera, runs after this one and finds both objects in place.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "new EGL Render.");
                mEgl10Render = new EGL10Render(requireWidth, requireHeight);
                mEgl10Render.initEgl(null);
                mEgl10Render.setup();
                checkCameraManager(cameraTypeStrategy);
            }
        });
    }

    private void checkCameraManager(CameraTypeStrategy cameraTypeStrategy) {
        // Repeated calls keep the existing LightCamera instead of creating another.
        if (mLightCamera == null) {
            initCamera(cameraTypeStrategy);
        }
    }

    private AntiShake getAntiShakeConfig() {
        return new AntiShake(false, true);
    }

    @Override
    public Matrix calScreen2CameraMatrix(int x, int y, int width, int height) {
        // Built lazily on the first screen-to-camera conversion and reused afterwards.
        if (null == mFocusOperator) {
            mFocusOperator = new FocusOperator();
        }
        // When the underlying camera object is not available yet, a new Matrix, which is the
        // identity, is returned instead.
        if (null != mLightCamera.getCamera()) {
            Matrix matrix = mFocusOperator.prepareMatrix(x, y, width, height, mLightCamera.getCamera().getCurrentDeviceIndex());
            return matrix;
        }
        return new Matrix();
    }

    @Override
    public GLSurfaceView.EGLContextFactory getEGLContextFactory() {
        return mEgl10Render;
    }

    @Override
    public void changeCamera() {
        Logger.i(TAG, "changeCamera, now camera:" + mSelectedCamera);
        if (!mLightCamera.hasFrontCamera()) {
            return;
        }
        // 0 = front camera, 1 = rear camera
        mSelectedCamera = mSelectedCamera == 0 ? 1 : 0;
        // Each of these three calls posts to the handler thread. The old camera's close task
        // therefore runs before the open task for the new index, and the preview task runs last
        // after stopCamera has reset the previewed flag.
        stopCamera();
        startCamera();
        startCameraPreview();
    }

    @Override
    public void changeCamera(boolean front) {
        if (!mLightCamera.hasFrontCamera()) {
            return;
        }
        // Maps the request to an index (front is 0, rear is 1) and toggles only on a mismatch. For
        // example, front=true with index 1 selected toggles to 0, while front=true at index 0 does
        // nothing.
        if (mSelectedCamera != (front ? 0 : 1)) {
            changeCamera();
        }
    }

    @Override
    public void destroy() {
        Logger.i(TAG, "Stop.");
        mIsDestroy = true;
        // After this, the next CameraKitFactory.get() builds a fresh instance instead of returning
        // this one.
        CameraKitFactory.destroy();
        stopCapture();

        // Posted after stopCapture's task, so the capture surface is released before EGL stops.
        // quitSafely still lets tasks already queued run before the thread ends, including any
        // camera-close task that stopCapture's task posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEgl10Render != null) {
                    mEgl10Render.stop();
                }
                mHandler.getLooper().quitSafely();
            }
        });
    }

    @Override
    public int getCameraID() {
        return mSelectedCamera;
    }

    @Override
    public float getFov() {
        return fov;
    }

    @Override
    public int getZoomMax() {
        return mLightCamera.getMaxZoom();
    }

    @Override
    public boolean isDestroy() {
        return mIsDestroy;
    }

    @Override
    public boolean isFrontCamera() {
        return mSelectedCamera == 0;
    }

    /**
     * 通知回调，包括打开摄像头，设置摄像头size等敏感操作
     */
    @Override
    public void notify(int what, int err, String errInfo, Object... args) {
        Logger.i(TAG, "notify, eventId:" + what + "  errorCode:" + err + "  errorMsg:" + errInfo + "  args:" + Arrays.toString(args));
        switch (what) {
            // set camera param
            case 2:
                if (err == 0) {
                    // args[0] is expected to hold the chosen CameraSize. It is kept so a listener
                    // attached later by startCapture still receives it.
                    mCameraSize = (CameraSize) args[0];
                    Logger.i(TAG, "camera size:(" + mCameraSize.width + "," + mCameraSize.height + ")");

                    // With no listener yet, the size is only stored, and startCapture reports it
                    // when a listener arrives.
                    if (mCameraListener != null) {
                        mCameraListener.onCameraSizeSelected(mCameraSize.width, mCameraSize.height);
                        Logger.i(TAG, "notify|EVENT_SET_CAMERA_PARAM.");
                    }
                }
                break;
            // create camera
            case 1:
                if (err == 0) {
                    // A non-zero err leaves mCameraOpened false.
                    mCameraOpened = true;
                    Logger.i(TAG, "notify|EVENT_CREATE_CAMERA.");
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void requestCameraFocus(Matrix matrix, final CameraAutoFocusCallBack callback, int sensorWidth,
                                          int sensorHeight, int sensorOrientation, float horizontalViewAngle,
                                          float verticalViewAngle) {
        Logger.i(TAG, "requestCameraFocus.");
        // Wraps the caller's callback so a null callback is tolerated, and forwards the result
        // unchanged.
        mLightCamera.requestCameraFocus(matrix, new LightCamera.CameraAutoFocusCallBack() {
            @Override
            public void onAutoFocusCallback(boolean result) {
                if (callback != null) {
                    callback.onAutoFocusCallback(result);
                }
            }
        }, sensorWidth, sensorHeight, sensorOrientation, horizontalViewAngle, verticalViewAngle);
    }

    @Override
    public void setFrontFlashEnable(Activity windowContext, boolean enable) {
        mLightCamera.setFrontFlashEnable(windowContext, enable);
    }

    @Override
    public void setZoom(int zoom) {
        mLightCamera.setDirectZoom(zoom);
    }

    @Override
    public void startCamera(@NonNull Context context) {
        // Falls back to the rear camera when the front one is selected but the device reports
        // none. The open task then uses that index.
        if (isFrontCamera()) {
            if (!CameraDeviceUtils.hasFrontCamera(context)) {
                mSelectedCamera = 1;
            }
        }
        openCameraAndPreview();
    }

    private void initCamera(CameraTypeStrategy cameraTypeStrategy) {
        Logger.i(TAG, "initCamera.");
        // The camera selection is not reset here (it starts at 0 from its field initializer), so a
        // fallback chosen before this runs is kept.
        mLightCamera = LightCamera.createCamera(null, cameraTypeStrategy);
        // Routes LightCamera's internal logging through CameraKitLog.
        LightCameraLog.setLogger(CameraKitLog.getInstance());
    }

    /**
     * 打开并预览
     */
    private void openCameraAndPreview() {
        // This flag is read on the caller's thread, so a preview that is already running makes
        // this a no-op. Otherwise the open task and the preview task are queued in that order.
        if (mCameraPreviewed) {
            return;
        }
        Logger.i(TAG, "openCameraAndPreview.");
        startCamera();
        startCameraPreview();
    }

    public void startCamera() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "startCamera");
                //检查camera是否已经启动
                if (mCameraCreated) {
                    return;
                }
                if (mEgl10Render != null) {
                    // Resizes the render target to the requested size before the camera is opened.
                    mEgl10Render.updateSize(requireWidth, requireHeight);
                }
                // Registering before openCamera lets notify receive the create-camera and
                // set-param events for this open.
                mLightCamera.registerNotify(CameraRenderThread.this);
                mLightCamera.openCamera(mSelectedCamera);

                // Set without waiting for the create event, because the preview task queued behind
                // this one checks it.
                mCameraCreated = true;
                Logger.i(TAG, "startCamera cameraCreated:" + mCameraCreated);
            }
        });
    }

    private float getHorizontalFov(CameraCharacteristics cameraCharacteristics) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 60;
        }
        // Horizontal angle = 2·atan(sensorWidth / (2·focalLength)), converted to degrees, using
        // the first listed focal length. For example, a 6.4 mm wide sensor with a 4.0 mm lens
        // gives atan(0.8) ≈ 0.675 rad, doubled to 1.350 rad, or about 77.3°. Without focal lengths
        // the result is 60.
        SizeF size_f = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float[] forces = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (forces != null && forces.length > 0) {
            double v = Math.atan(size_f.getWidth() / (forces[0] * 2));
            double verticalViewAngle = v * 2;
            verticalViewAngle = verticalViewAngle * 180 / Math.PI;
            return (float) verticalViewAngle;
        }
        return 60;
    }

    private float getHwHorizontalFov(String selectedCameraId) {
        // Uses the same formula as getHorizontalFov, but looks the characteristics up by camera id
        // through the system CameraManager. An empty id, an older platform or any exception gives
        // 60.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || TextUtils.isEmpty(selectedCameraId)) {
            return 60;
        }
        try {
            CameraManager manager = (CameraManager) App.getContext().getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(selectedCameraId);
            SizeF size_f = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            float[] forces = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (forces != null && forces.length > 0) {
                double v = Math.atan(size_f.getWidth() / (forces[0] * 2));
                double verticalViewAngle = v * 2;
                verticalViewAngle = verticalViewAngle * 180 / Math.PI;
                return (float) verticalViewAngle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 60;
    }

    /**
     * 开启预览
     */
    public void startCameraPreview() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "startCameraPreview "
                        + " cameraCreated:" + mCameraCreated + ",cameraPreviewed:" + mCameraPreviewed);
                // Does nothing unless the camera has been created, no preview is running and the
                // render exists.
                if (mCameraCreated && !mCameraPreviewed && null != mEgl10Render) {
                    // One size is requested for preview, view and picture at DEFAULT_FPS. The size
                    // actually chosen comes back through notify.
                    CameraSize cameraSize = new CameraSize(requireWidth, requireHeight);
                    CameraParam cameraParam = new CameraParam()
                            .setAntiShake(getAntiShakeConfig())
                            .setPreviewSize(cameraSize)
                            .setViewSize(cameraSize)
                            .setPictureSize(cameraSize)
                            .setFps(DEFAULT_FPS);
                    mLightCamera.setParams(cameraParam);
                    // Frames go to the render's input SurfaceTexture. cameraKitPreviewCallback
                    // receives the per-frame callbacks used for buffer reuse and the field of
                    // view.
                    mLightCamera.startPreview(mEgl10Render.getInputSufaceTexture(), cameraKitPreviewCallback);
                    mCameraPreviewed = true;
                }
            }
        });
    }

    @Override
    public void startCapture(final SurfaceTexture surfaceTexture, ICamComStatusListener listener) {
        // Only the first call after a stopCapture takes effect. A surface that is not a
        // CaptureSurfaceTexture is ignored and leaves capture off.
        if (mStartCapture) {
            return;
        }
        if (surfaceTexture instanceof CaptureSurfaceTexture) {
            mStartCapture = true;
            mCameraListener = listener;
            Logger.i(TAG, "startCap.");
            // If the camera reported its size before any listener existed, that size is delivered
            // now, since notify had no one to forward it to.
            if (mCameraSize != null) {
                mCameraListener.onCameraSizeSelected(mCameraSize.width, mCameraSize.height);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEgl10Render == null) {
                        return;
                    }
                    //绑定capture surface
                    mEgl10Render.setSurfaceTexture((CaptureSurfaceTexture) surfaceTexture);
                    mEgl10Render.setListener(mCameraListener);
                    mEgl10Render.onFrameAvailable(null);
                }
            });
        }
    }

    /**
     * 停止预览，预览停止过后，则摄像头数据停止
     */
    @Override
    public void stopCamera() {
        Logger.i(TAG, "stopCamera");
        // Checked on the caller's thread to avoid posting when nothing is open. It is checked
        // again inside the task because an earlier queued stop may already have closed the camera.
        if (!mCameraCreated) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCameraCreated) {
                    return;
                }
                // Preview is stopped before the camera is closed. Resetting the flags lets a later
                // startCamera and startCameraPreview run again.
                mLightCamera.stopPreview(false);
                mCameraPreviewed = false;
                mLightCamera.closeCamera(false);
                mCameraCreated = false;
                mCameraOpened = false;
                Logger.i(TAG, "stopCamera cameraCreated:" + mCameraCreated);
                // Pairs with the registerNotify in startCamera, which registers again on the next
                // open.
                mLightCamera.unRegisterNotify(CameraRenderThread.this);
            }
        });
    }

    @Override
    public void stopCapture() {
        Logger.i(TAG, "stopCapture.");
        // The flag and listener are cleared on the caller's thread right away, while the camera
        // shutdown is queued.
        mStartCapture = false;
        if (mEgl10Render != null) {
            mEgl10Render.setListener(null);
        }
        mCameraListener = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // stopCamera only posts another task, so the capture surface is destroyed here
                // before any camera close runs.
                stopCamera();
                if (null != mEgl10Render) {
                    mEgl10Render.destoryCapSurface();
                }
            }
        });
    }

    @Override
    public boolean switchFlash(boolean openFlash) {
        return mLightCamera.switchFlash(openFlash);
    }

    /**
     * 闪光灯
     *
     * @param on 是否打开
     */
    @Override
    public void turnFlash(boolean on) {
        // Exceptions from the flash call are caught and logged rather than passed to the caller.
        try {
            mLightCamera.turnFlash(on);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e);
        }
    }

    /**
     * Preview callback shared by every startPreview of this instance. It reads and fills the outer
     * fields cameraFrameBuffer and fov.
     */
    public class QQCameraKitPreviewCallback extends CameraPreviewCallBack {

        private QQCameraKitPreviewCallback() {
        }

        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            // only handle frames from a legacy camera that is not driven through Camera2
            boolean skipFrame = true;
            // Frames are handled only when a legacy Camera object is supplied and the current
            // camera type is not Camera2.
            if (null != camera
                    && (null == mLightCamera || !AND_CAMERA_VER.CAMERA2.equals(mLightCamera.getCurrentCameraType()))) {
                skipFrame = false;
            }
            if (skipFrame) {
                return;
            }
            // Sized from the first non-null frame and kept after that.
            if (cameraFrameBuffer == null && bytes != null) {
                cameraFrameBuffer = new byte[bytes.length];
            }
            // Once fov becomes positive, this lookup of the legacy Camera.Parameters view angle is
            // skipped.
            if (fov <= 0 && mLightCamera != null) {
                if (!AND_CAMERA_VER.CAMERA2.equals(mLightCamera.getCurrentCameraType())) {
                    Object cameraParameters = mLightCamera.getCameraParametersOrCharacteristics();
                    if (cameraParameters instanceof Camera.Parameters) {
                        fov = ((Camera.Parameters) cameraParameters).getHorizontalViewAngle();
                    }
                }
            }
            // Handing the buffer back lets the legacy camera fill it with a later frame, following
            // the callback-buffer cycle of android.hardware.Camera.
            camera.addCallbackBuffer(cameraFrameBuffer);
        }

        @Override
        public void onPreviewFrame(Image image) {
            // Images with at least three planes are used only to compute the field of view once
            // from Camera2 characteristics. The image data itself is not read here.
            if (null != image && null != image.getPlanes() && image.getPlanes().length >= 3) {
                if (fov <= 0 && mLightCamera != null) {
                    if (AND_CAMERA_VER.CAMERA2.equals(mLightCamera.getCurrentCameraType())) {
                        Object cameraParameters = mLightCamera.getCameraParametersOrCharacteristics();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cameraParameters instanceof CameraCharacteristics) {
                            fov = getHorizontalFov((CameraCharacteristics) cameraParameters);
                        }
                    }
                }
            }
        }

        @Override
        public void onHwPreviewFrame(String cameraId) {
            // Only a camera id arrives here, so the field of view is looked up by id, once.
            if (fov <= 0 && mLightCamera != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fov = getHwHorizontalFov(cameraId);
            }
        }
    }
    /**
     * Created with the instance and passed to every startPreview call.
     */
    public QQCameraKitPreviewCallback cameraKitPreviewCallback = new QQCameraKitPreviewCallback();
}
