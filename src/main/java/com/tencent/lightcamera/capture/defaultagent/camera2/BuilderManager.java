/*
 * Fills in Camera2 CaptureRequest.Builder objects for preview, still capture, flash, exposure
 * compensation, ISO, exposure time, focus distance, anti-banding and touch focus, using the
 * capabilities reported by the wrapped Camera2Characteristics. Each setter writes keys into the
 * builder it receives and returns that same builder, except for the null returns noted below, so
 * calls can be chained onto one builder before it is built. Requested AF and AE modes are first
 * checked against the device's advertised mode lists and replaced by the first advertised mode
 * when unsupported. Touch-focus regions live in two reused single-element arrays held by the
 * instance.
 */
package com.tencent.lightcamera.capture.defaultagent.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Range;

import com.tencent.lightcamera.common.LightCameraLog;

/**
 * Translates high-level camera settings into CaptureRequest keys; most methods read capability
 * keys from mCharacteristics, so it must be non-null for every method except the ISO and exposure
 * setters, which check for it.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BuilderManager {
    //<editor-fold desc="Members">
    public final String TAG = "RequestManager";
    /**
     * Source of every capability lookup; assigned once in the constructor.
     */
    public Camera2Characteristics mCharacteristics;
    /**
     * A single zero-size, zero-weight rectangle that getFocusModeRequest writes as both AF and AE
     * regions to clear earlier touch regions.
     */
    public MeteringRectangle mResetRect[] = new MeteringRectangle[] { new MeteringRectangle(0, 0, 0, 0, 0) };
    /**
     * Created on the first touch-focus call and then overwritten in slot 0, so any builder already
     * holding this array sees the new rectangle too.
     */
    public MeteringRectangle mFocusArea[];
    public MeteringRectangle mMeteringArea[];
    //</editor-fold>

    //<editor-fold desc="From Lifecycle">
    public BuilderManager(final Camera2Characteristics characteristics) {
        mCharacteristics = characteristics;
    }
    //</editor-fold>

    //  <editor-fold desc="获取构造参数的接口">
    public Camera2Characteristics getCharacteristics() {
        return mCharacteristics;
    }

    public CaptureRequest.Builder getFocusModeRequest(final CaptureRequest.Builder builder, int mode) {
        // An unsupported mode is replaced by the first mode the device lists.
        mode = getValidAFMode(mode);
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        builder.set(CaptureRequest.CONTROL_AF_MODE, mode);
        builder.set(CaptureRequest.CONTROL_AF_REGIONS, mResetRect);
        builder.set(CaptureRequest.CONTROL_AE_REGIONS, mResetRect);
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        return builder;
    }

    public CaptureRequest.Builder getPreviewRequest(final CaptureRequest.Builder builder) {
        // Continuous-picture AF is requested for preview; devices without it fall back to their
        // first listed AF mode.
        int af = getValidAFMode(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        int abm = getValidAntiBandingMode(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
        builder.set(CaptureRequest.CONTROL_AF_MODE, af);
        builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, abm);
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        return builder;
    }

    public CaptureRequest.Builder getStillPictureRequest(final CaptureRequest.Builder builder, int rotation) {
        builder.set(CaptureRequest.JPEG_ORIENTATION, rotation);
        return builder;
    }

    /**
     * Focus and metering rectangles are stored in the shared arrays, but each is written to the
     * request only if the device reports at least one AF or AE region respectively.
     */
    public CaptureRequest.Builder getTouch2FocusRequest(final CaptureRequest.Builder builder,
                                                        final MeteringRectangle faFocus,
                                                        final MeteringRectangle meteringR) {
        int af = getValidAFMode(CaptureRequest.CONTROL_AF_MODE_AUTO);
        builder.set(CaptureRequest.CONTROL_AF_MODE, af);
        builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        if (mFocusArea == null) {
            mFocusArea = new MeteringRectangle[] { faFocus };
        } else {
            mFocusArea[0] = faFocus;
        }
        if (mMeteringArea == null) {
            mMeteringArea = new MeteringRectangle[] { meteringR };
        } else {
            mMeteringArea[0] = meteringR;
        }
        if (isMeteringSupport(true)) {
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, mFocusArea);
        }
        if (isMeteringSupport(false)) {
            builder.set(CaptureRequest.CONTROL_AE_REGIONS, mMeteringArea);
        }

        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        return builder;
    }

    // Same flash settings as getFlashRequest, but the AF trigger is left untouched
    public void applyFlashRequest(final CaptureRequest.Builder builder, final String option) {
        // Without a flash unit the builder is left unchanged apart from the log entry.
        if (!isFlashSupport()) {
            LightCameraLog.e(TAG, " not support flash");
            return;
        }
        // The option must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (option) {
            case "FLASH_VALUE_AUTO":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            case "FLASH_VALUE_ON":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            case "FLASH_VALUE_OFF":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            // Torch pairs plain AE ON with FLASH_MODE_TORCH, because FLASH_MODE takes effect only
            // while AE is not in one of its own flash modes.
            case "FLASH_VALUE_TORCH":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            default:
                LightCameraLog.e(TAG, "error value for flash mode");
                break;
        }
    }

    public CaptureRequest.Builder getFlashRequest(final CaptureRequest.Builder builder, final String option) {
        // Unlike applyFlashRequest, this returns the builder without touching the AF trigger when
        // no flash exists.
        if (!isFlashSupport()) {
            LightCameraLog.e(TAG, " not support flash");
            return builder;
        }
        switch (option) {
            case "FLASH_VALUE_AUTO":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            case "FLASH_VALUE_ON":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
            case "FLASH_VALUE_OFF":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case "FLASH_VALUE_TORCH":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            // An unknown option leaves the AE and flash keys as they were, yet the AF trigger
            // below is still set to idle.
            default:
                LightCameraLog.e(TAG, "error value for flash mode");
                break;
        }
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        return builder;
    }

    /**
     * Converts an EV amount into compensation steps. With step 1/3 and range [-6, 6], f = 1.0
     * gives 1.0 / 0.333… = 3.0000000000000004, truncated to 3; f = -0.5 gives -1.5, truncated
     * toward zero to -1; f = 3.0 gives 9, clamped to 6.
     */
    public CaptureRequest.Builder setEVRequest(final CaptureRequest.Builder builder, final float f) {
        int isoMode = getValidAEMode(CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.CONTROL_AE_MODE, isoMode);
        Range<Integer> range = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        double step = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).doubleValue();

        int aeStep = (int)f;
        // A step of zero or less would break the division, so f is then used directly as a whole
        // step count.
        if (step > 0) {
            aeStep = (int) ((double)f / step);
        }
        if (aeStep > range.getUpper()) {
            aeStep = range.getUpper();
        } else if (aeStep < range.getLower()) {
            aeStep = range.getLower();
        }
        builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, aeStep);
        LightCameraLog.i("greatgao","evStep:" + step + ",max:" + range.getUpper());
        return builder;
    }

    /**
     * Maps k linearly onto the sensor's ISO range: for [100, 1600], k = 0.5 gives 0.5 * 1500 + 100
     * = 850. The result is not clamped, so k outside 0..1 gives a value outside the range.
     */
    public CaptureRequest.Builder setISORequest(final CaptureRequest.Builder builder, final float k) {
        if (mCharacteristics == null) {
            // Returns null rather than the builder when no characteristics are held; if the range
            // is missing, the builder comes back unchanged.
            return null;
        }
        CaptureRequest.Builder r = builder;
        Range<Integer> range = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        if (range != null) {
            int l = range.getLower();
            int h = range.getUpper();
            int v = (int) (k * (h - l) + l);

            r = setISORequestByValidValue(builder, v);
        }
        return r;
    }

    /**
     * Clamps an absolute ISO into the sensor range: for [100, 1600], 50 becomes 100 and 3200
     * becomes 1600.
     */
    public CaptureRequest.Builder setISORequest(final CaptureRequest.Builder builder, int v) {
        if (mCharacteristics == null) {
            return null;
        }
        CaptureRequest.Builder r = builder;
        Range<Integer> range = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        if (range != null) {
            int l = range.getLower();
            int h = range.getUpper();
            if (l > v) {
                v = l;
            } else if (h < v) {
                v = h;
            }
            r = setISORequestByValidValue(builder, v);
        }
        return r;
    }

    /**
     * Clamps the exposure time in nanoseconds into the sensor range and asks for AE off so the
     * manual time is used; a missing range leaves the builder untouched.
     */
    public CaptureRequest.Builder setExposureRequest(final CaptureRequest.Builder builder, long v) {
        if (mCharacteristics == null) {
            return null;
        }
        CaptureRequest.Builder r = builder;
        Range<Long> range = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        if (range != null) {
            long l = range.getLower();
            long h = range.getUpper();
            if (l > v) {
                v = l;
            } else if (h < v) {
                v = h;
            }
            int isoMode = getValidAEMode(CaptureRequest.CONTROL_AE_MODE_OFF);
            builder.set(CaptureRequest.CONTROL_AE_MODE, isoMode);
            builder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, v);
        }
        return r;
    }

    public CaptureRequest.Builder setFocusDistanceRequest(final CaptureRequest.Builder builder, final float ft) {
        int manualFocus = getValidAFMode(CaptureRequest.CONTROL_AF_MODE_OFF);
        builder.set(CaptureRequest.CONTROL_AF_MODE, manualFocus);
        // The minimum focus distance is in diopters, so ft = 0 focuses at infinity and ft = 1 at
        // the closest distance; a value of 0 (fixed focus or not reported) leaves the distance
        // unset.
        float min = getMinimumDistance();
        if (min > 0) {
            builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, min * ft);
        }
        return builder;
    }

    public CaptureRequest.Builder setAntiBandingMode(final CaptureRequest.Builder builder, final String option) {
        // The mode is the option's index in Camera2Characteristics.ANTIBANDING_MODE, or -1 when
        // the option is not listed there.
        int mode = getValidAntiBandingMode(option);
        builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, mode);
        return builder;
    }

    public boolean canTriggerAf() {
        int[] modes = mCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes == null || modes.length <= 1) {//仅仅off模式不可拉AF
            return false;
        }
        return true;
    }
    //  </editor-fold>

    //  <editor-fold desc="获取制定配置的能力描述">
    public int[] getEVShowRange() {
        Range<Integer> range = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        double step = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).doubleValue();
        // Converts the step range to whole EV values, rounding outward: range [-6, 6] with step
        // 1/3 gives max (int)(2.0 + 0.5) = 2 and min (int)(-2.0 - 0.5) = -2, so {-2, 2}.
        int max = (int)(range.getUpper()*step + .5f);
        int min = (int)(range.getLower()*step - .5f);
        // Null means there is no whole EV on one side, e.g. range [-1, 1] with step 1/3 gives max
        // (int)(0.83) = 0.
        if (max == 0 || min == 0) {
            return null;
        }
        int[] ret = { min, max };
        return ret;
    }

    private boolean isFlashSupport() {
        Boolean available = mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // A missing key counts as no flash.
        return available != null && available.booleanValue();
    }

    private boolean isMeteringSupport(boolean forFocus) {
        // The region count is unboxed, so a missing key throws NullPointerException here.
        int cnt = forFocus ?
            mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) :
            mCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        return cnt > 0;
    }

    private float getMinimumDistance() {
        Float min = mCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // Missing key yields 0, which setFocusDistanceRequest treats as no manual focus.
        return min != null ? min : 0;
    }
    //  </editor-fold>

    private int getValidAntiBandingMode(final String option) {
        String[] modes = Camera2Characteristics.ANTIBANDING_MODE;
        for (int i = 0; i < modes.length; ++i) {
            if (modes[i].equals(option)) {
                return i;
            }
        }
        return -1;
    }

    private int getValidAntiBandingMode(final int expect) {
        // The advertised list must be non-null and non-empty: the loop and modes[0] rely on it.
        int[] modes = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        for (int i : modes) {
            if (i == expect) {
                return i;
            }
        }
        LightCameraLog.i(TAG, "not support anti banding mode:" + expect + " use mode:" + modes[0]);
        return modes[0];
    }

    /**
     * Returns expect if the device lists it, otherwise the first listed AE mode; the list must be
     * non-null and non-empty.
     */
    private int getValidAEMode(final int expect) {
        int[] modes = mCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        for (int i : modes) {
            if (i == expect) {
                return expect;
            }
        }
        LightCameraLog.i(TAG, "not support ae mode:" + expect + " use mode:" + modes[0]);
        return modes[0];
    }

    /**
     * Same fallback rule for AF modes: expect when advertised, else the first advertised mode.
     */
    private int getValidAFMode(final int expect) {
        int[] modes = mCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        for (int i : modes) {
            if (i == expect) {
                return expect;
            }
        }
        LightCameraLog.i(TAG, "not support af mode:" + expect + " use mode:" + modes[0]);
        return modes[0];
    }

    /**
     * Writes the ISO with AE turned off when possible, since SENSOR_SENSITIVITY takes effect only
     * under manual exposure; a device without AE off gets its first listed AE mode instead.
     */
    private CaptureRequest.Builder setISORequestByValidValue(final CaptureRequest.Builder builder, int v) {
        int isoMode = getValidAEMode(CaptureRequest.CONTROL_AE_MODE_OFF);
        builder.set(CaptureRequest.CONTROL_AE_MODE, isoMode);
        builder.set(CaptureRequest.SENSOR_SENSITIVITY, v);
        return builder;
    }
}
