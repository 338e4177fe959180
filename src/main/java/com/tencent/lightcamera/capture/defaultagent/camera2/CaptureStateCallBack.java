/*
 * Drives the still-capture step of Camera2 from capture results. Partial and completed results
 * both go to process, which reads the state field and, while waiting for focus lock, checks the
 * autofocus and auto-exposure states to decide when to call captureStillPicture on the control.
 * The field is public and set through setState, so code outside this class moves it between
 * states.
 */
package com.tencent.lightcamera.capture.defaultagent.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.tencent.lightcamera.common.LightCameraLog;

@TargetApi(21)
public class CaptureStateCallBack extends CameraCaptureSession.CaptureCallback {

    /**
     * Camera state: Showing camera preview.
     */
    public final static int STATE_PREVIEW = 0;

    /**
     * Camera state: Waiting for the focus to be locked.
     */
    public final static int STATE_WAITING_LOCK = 1;

    /**
     * Camera state: Waiting for the exposure to be precapture state.
     */
    public final static int STATE_WAITING_PRECAPTURE = 2;

    /**
     * Camera state: Waiting for the exposure state to be something other than precapture.
     */
    public final static int STATE_WAITING_NON_PRECAPTURE = 3;

    /**
     * Camera state: Picture was taken.
     */
    public final static int STATE_PICTURE_TAKEN = 4;

    public final static String TAG = "CaptureStateCallBack";
    /**
     * The current state of camera state for taking pictures.
     */
    public int mState = STATE_PREVIEW;
    public Camera2Control control;

    public CaptureStateCallBack(Camera2Control control) {
        this.control = control;
    }

    private void process(CaptureResult result) {
        switch (mState) {
            case STATE_PREVIEW: {
                // We have nothing to do when the camera preview is working normally.
                break;
            }
            case STATE_WAITING_LOCK: {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                if (LightCameraLog.isColorLevel()) {
                    LightCameraLog.d(TAG, 2, "[Camera2]process afState:" + afState);
                }
                // A device that reports no autofocus state is captured right away, without a state
                // change.
                if (afState == null) {
                    if (control != null) {
                        control.captureStillPicture();
                    }
                } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                        CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState ||
                        CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN == afState ||
                        CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState ||
                        CaptureResult.CONTROL_AF_STATE_INACTIVE == afState) {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Only here does the state move to STATE_PICTURE_TAKEN, and it moves before
                    // the capture call, so later results fall through without action.
                    if (aeState == null ||
                            aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        setState(STATE_PICTURE_TAKEN);
                        if (LightCameraLog.isColorLevel()) {
                            LightCameraLog.d(TAG, 2, "[Camera2]process aeState:" + aeState);
                        }
                        if (control != null) {
                            control.captureStillPicture();
                        }
                    } else {
                        if (LightCameraLog.isColorLevel()) {
                            LightCameraLog.d(TAG, 2, "[Camera2]process preCapture aeState:" + aeState);
                        }
                        if (control != null) {
                            control.captureStillPicture();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        // Partial results are checked as well, so capture can start before the full result for
        // that frame arrives.
        process(partialResult);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
        process(result);
    }

    public void setState(int state) {
        mState = state;
    }

}
