/*
 * Exposes Camera1's Camera.Parameters through the LightCameraCharacteristics interface; the
 * original object must be a Camera.Parameters, because getOriginCharacterisctis casts it.
 * Exposure-time, ISO and optical anti-shake ranges return null, full support is false, and the
 * minimum zoom distance is 0.
 */
package com.tencent.lightcamera.capture.defaultagent.camera1;

import android.hardware.Camera;

import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;

import java.util.List;

public class Camera1Characteristics extends LightCameraCharacteristics {

	public Camera1Characteristics(Object originCharacteristics) {
		super(originCharacteristics);
	}

	@Override
	public int[] getEVRange() {
		// Converts the min and max compensation indices to EV by multiplying by the step and
		// truncating. For example, step 0.5 with indices -4 and 4 gives {-2, 2}.
		float evStep = getOriginCharacterisctis().getExposureCompensationStep();
		int[] evRange = {(int)(evStep*getOriginCharacterisctis().getMinExposureCompensation()),
			(int)(evStep*getOriginCharacterisctis().getMaxExposureCompensation())};
		return evRange;
	}

	@Override
	public Camera.Parameters getOriginCharacterisctis() {
		return (Camera.Parameters)super.getOriginCharacterisctis();
	}

	@Override
	public float getMinZoomDistance() {
		return 0;
	}

	@Override
	public float[] getZoomRange() {
		// Lower bound is fixed at 1.0. Upper bound is the zoom ratio at Camera.Parameters.getMaxZoom().
		Camera.Parameters params = getOriginCharacterisctis();
		// Zoom ratios are hundredths, so a last ratio of 400 gives 4.0. Without zoom support, the
		// raw getMaxZoom value is used instead.
		float maxZoom = params.isZoomSupported()
			? params.getZoomRatios().get(params.getMaxZoom()) / 100f : params.getMaxZoom();
		float[] range = {1.0f, maxZoom};
		return range;
	}

	@Override
	public long[] getExposureRange() {
		return null;
	}

	@Override
	public int[] getISORange() {
		return null;
	}


	@Override
	public List<String> getSupportedAntiBanding() {
		return getOriginCharacterisctis().getSupportedAntibanding();
	}

	@Override
	public int[] getOpticalAntiShake() {
		return null;
	}

	@Override
	public boolean isSupportFull() {
		return false;
	}
}
