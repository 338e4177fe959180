package com.tencent.lightcamera.capture.params;

import java.util.List;

/**
 * What the open camera can do, read from its platform description (Camera.Parameters for the old
 * API, CameraCharacteristics for camera2). Ranges are [min, max]; null means not reported.
 */
public abstract class LightCameraCharacteristics {

    public final Object mOriginCharacteristics;

    public LightCameraCharacteristics(Object originCharacteristics) {
        mOriginCharacteristics = originCharacteristics;
    }

    public Object getOriginCharacterisctis() {
        return mOriginCharacteristics;
    }

    public abstract int[] getEVRange();

    public abstract long[] getExposureRange();

    public abstract int[] getISORange();

    public abstract float getMinZoomDistance();

    public abstract float[] getZoomRange();

    public abstract List<String> getSupportedAntiBanding();

    public abstract int[] getOpticalAntiShake();

    /**
     * Whether the camera offers full manual control.
     */
    public abstract boolean isSupportFull();
}
