package com.tencent.lightcamera.capture.defaultagent.oldbase;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.lightcamera.capture.params.CameraSize;
import com.tencent.lightcamera.common.LightCameraLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The camera thread's handler: runs each camera operation message on the manager's matching
 * method, in order.
 */
public class CameraHandler extends Handler {

    public static final String TAG = "CameraHandler";

    public static final int MSG_OPEN_CAMERA = 201;
    public static final int MSG_SET_PARAMS = 202;
    public static final int MSG_START_PREVIEW = 203;
    /** Sent after a photo was taken: the old camera API stops its preview then, so it restarts. */
    public static final int MSG_RESTART_PREVIEW = 204;
    public static final int MSG_STOP_PREVIEW = 205;
    public static final int MSG_RELEASE_CAMERA = 206;
    public static final int MSG_SET_PREVIEW_SURFACE = 207;
    public static final int MSG_SET_PREVIEW_CALLBACK = 208;
    public static final int MSG_SET_ZOOM = 209;
    public static final int MSG_SET_DIRECT_ZOOM = 210;
    public static final int MSG_FLASH_LIGHT = 211;
    public static final int MSG_SET_FOCUS_MODE = 212;
    public static final int MSG_SET_FOCUS_DEFAULT_MODE = 213;
    public static final int MSG_SET_RECORD_FOCUS_MODE = 214;
    public static final int MSG_TAKE_PICTURE = 215;
    public static final int MSG_SET_DISPLAY_ROTATION = 216;

    /**
     * Values applied to the old camera API for one combination of camera and sizes, so that the
     * same combination is set again without choosing again.
     */
    public static class ParamCache {
        public final AtomicBoolean mInit = new AtomicBoolean(false);
        public int mPreviewFormat;
        public CameraSize mVideoSize;
        public CameraSize mPicSize;
        public boolean mHasPic;
        public int mFpsLow;
        public int mFpsHigh;
    }

    /**
     * The same for camera2: the preview, picture and detection sizes chosen.
     */
    public static class ParamCamera2Cache {
        public final AtomicBoolean mInit = new AtomicBoolean(false);
        public CameraSize mPreviewSize;
        public CameraSize mPicSize;
        public CameraSize mDetectSize;
    }

    public final BaseCameraManager mManager;

    public CameraHandler(Looper looper, BaseCameraManager manager) {
        super(looper);
        mManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_OPEN_CAMERA:
                    mManager.openCamera(msg);
                    break;
                case MSG_SET_PARAMS:
                    mManager.setParams(msg);
                    break;
                case MSG_START_PREVIEW:
                case MSG_RESTART_PREVIEW:
                    mManager.startPreview(msg);
                    break;
                case MSG_STOP_PREVIEW:
                    mManager.stopPreview(msg);
                    break;
                case MSG_RELEASE_CAMERA:
                    mManager.releaseCamera(msg);
                    break;
                case MSG_SET_PREVIEW_SURFACE:
                    mManager.setPreviewSurface(msg);
                    break;
                case MSG_SET_PREVIEW_CALLBACK:
                    mManager.setPreviewCallback(msg);
                    break;
                case MSG_SET_ZOOM:
                    mManager.setZoom(msg);
                    break;
                case MSG_SET_DIRECT_ZOOM:
                    mManager.setDirectZoom(msg);
                    break;
                case MSG_FLASH_LIGHT:
                    mManager.setFlashLight(msg);
                    break;
                case MSG_SET_FOCUS_MODE:
                    mManager.setFocusMode(msg);
                    break;
                case MSG_SET_FOCUS_DEFAULT_MODE:
                    mManager.setFocusDefaultMode(msg);
                    break;
                case MSG_SET_RECORD_FOCUS_MODE:
                    mManager.setRecordFocusMode(msg);
                    break;
                case MSG_TAKE_PICTURE:
                    mManager.takePicture(msg);
                    break;
                case MSG_SET_DISPLAY_ROTATION:
                    mManager.setDisplayRotation(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        } catch (RuntimeException e) {
            mManager.onDispatchThreadException(e);
        }
    }

    /**
     * Waits until the messages queued so far have run, at most timeoutMs; returns at once on the
     * camera thread itself.
     */
    public boolean waitJob(long timeoutMs, String jobName) {
        if (Looper.myLooper() == getLooper()) {
            return true;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        if (!post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        })) {
            return false;
        }
        long start = SystemClock.uptimeMillis();
        try {
            boolean done = latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            if (!done) {
                LightCameraLog.w(TAG, "waitJob timeout: " + jobName + " after " + (SystemClock.uptimeMillis() - start) + "ms");
            }
            return done;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
