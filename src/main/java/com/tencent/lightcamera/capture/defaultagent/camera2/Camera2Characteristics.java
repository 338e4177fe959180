/*
 * Wraps a Camera2 CameraCharacteristics object and turns its ranges and mode lists into the plain
 * arrays and lists declared by LightCameraCharacteristics. The wrapped object is passed to the
 * superclass and cast back on each read through the generic get helper.
 */
package com.tencent.lightcamera.capture.defaultagent.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

import com.tencent.lightcamera.capture.params.LightCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class Camera2Characteristics extends LightCameraCharacteristics {


    /**
     * Index order follows the Android hardware-level constants (LIMITED 0, FULL 1, LEGACY 2,
     * LEVEL_3 3, EXTERNAL 4), so a level value indexes its name directly.
     */
    public static final String SUPPORT_HARDWARE_LEVEL_MAP[] = {
            "INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED",
            "INFO_SUPPORTED_HARDWARE_LEVEL_FULL",
            "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY",
            "INFO_SUPPORTED_HARDWARE_LEVEL_3",
            "INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL"
    };


    /**
     * Index order follows the Android antibanding mode constants 0 to 3.
     */
    public static final String[] ANTIBANDING_MODE = {"OFF", "50HZ", "60HZ", "ANTIB_AUTO"};


    public static String getHardwareLevelString(int i) {
        // Values at or above the array length get a fallback text; only the upper bound is
        // checked.
        if (i >= SUPPORT_HARDWARE_LEVEL_MAP.length)
            return "no such level:" + i;
        return SUPPORT_HARDWARE_LEVEL_MAP[i];
    }

    public Camera2Characteristics(Object originCharacterisctis) {
        super(originCharacterisctis);
    }

    @Override
    public CameraCharacteristics getOriginCharacterisctis() {
        return (CameraCharacteristics) super.getOriginCharacterisctis();
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return getOriginCharacterisctis().get(key);
    }


    /**
     * 获取支持的EV范围
     *
     * @return array len->2 [0]=min,[1]=max
     */
    @Override
    public int[] getEVRange() {
        Range<Integer> aeRange = get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        double aeStep = getOriginCharacterisctis().get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).doubleValue();
        // Multiplies compensation steps by the step size and truncates toward zero, e.g. range
        // [-12, 12] with step 1/6 gives [-2, 2]; any product whose magnitude is below 1 becomes 0.
        int max = (int) (aeRange.getUpper() * aeStep);
        int min = (int) (aeRange.getLower() * aeStep);
        // A zero at either end makes the whole result null, not a half-open range.
        if (max == 0 || min == 0)
            return null;
        return new int[]{min, max};
    }

    /**
     * 获取曝光时间 des【{@link android.hardware.camera2.CaptureRequest#SENSOR_EXPOSURE_TIME}】
     *
     * @return 范围:（纳秒 无符号64位范围） 与ISO共同作用，影响曝光
     */
    @Override
    public long[] getExposureRange() {
        Range<Long> range = get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        return range != null ? new long[]{range.getLower(), range.getUpper()} : null;
    }


    /**
     * 获取支持的人脸检测模式 des【{@link android.hardware.camera2.CaptureRequest#STATISTICS_FACE_DETECT_MODE}】
     *
     * @return 支持的人脸检测模式
     */
    public int[] getFaceDetectSupport() {
        return get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
    }

    /**
     * 获取相机的Level
     */
    public int getHardwareLevel() {
        return get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    }


    /**
     * 感光度的设置范围  【{@link android.hardware.camera2.CaptureRequest#SENSOR_SENSITIVITY}和{@link android.hardware.camera2.CaptureRequest#SENSOR_EXPOSURE_TIME}共同影响）
     *
     * @return ISO在sensor上的灵敏度 范围
     */
    @Override
    public int[] getISORange() {
        Range<Integer> isoSensitivity = get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        return isoSensitivity != null ? new int[]{isoSensitivity.getLower(), isoSensitivity.getUpper()} : null;
    }

    /**
     * 获取最小支持焦距
     *
     * @return -1 不支持焦距调节 或者 无法获取 【{@link CameraCharacteristics#LENS_INFO_MINIMUM_FOCUS_DISTANCE}】
     */
    @Override
    public float getMinZoomDistance() {
        Float aFloat = get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // Reports -1 when the key has no value.
        return aFloat == null ? -1 : aFloat;
    }

    /**
     * 获取光学手抖范围
     *
     * @return 光学手抖的支持程度【{@link android.hardware.camera2.CaptureRequest#LENS_OPTICAL_STABILIZATION_MODE}】
     */
    @Override
    public int[] getOpticalAntiShake() {
        return get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
    }

    /**
     * 获取Anti_Banding模式
     *
     * @des 去除频闪（与当前系统电压频率相匹配）
     */
    @Override
    public List<String> getSupportedAntiBanding() {
        int[] code = get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        List<String> ret = new ArrayList<>();
        // Codes with no name in ANTIBANDING_MODE are skipped, so the list can be shorter than the
        // reported modes.
        for (int c : code) {
            if (c < ANTIBANDING_MODE.length)
                ret.add(ANTIBANDING_MODE[c]);
        }
        return ret;
    }

    /**
     * 获取最大最小范围
     *
     * @return [0] min [1] max 范围
     */
    @Override
    public float[] getZoomRange() {
        // The minimum is fixed at 1 (no zoom), and the maximum is the device's largest digital
        // zoom ratio.
        return new float[]{1, get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)};
    }

    @Override
    public boolean isSupportFull() {
        int hardwareLevel = getHardwareLevel();
        // Only FULL and LEVEL_3 count; LIMITED, LEGACY and EXTERNAL do not.
        return (CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL == hardwareLevel ||
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 == hardwareLevel);
    }
}
