package com.tencent.lightcamera.capture.camerastrategy;

/**
 * Chooses the camera agent type to create.
 */
public class CameraTypeStrategy {

    public final String mCameraType;

    public CameraTypeStrategy(String cameraType) {
        mCameraType = cameraType;
    }

    public String getCameraType() {
        return mCameraType;
    }
}
