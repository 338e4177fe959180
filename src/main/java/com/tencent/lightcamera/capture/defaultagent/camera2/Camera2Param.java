/*
 * Adds Camera2-only settings to CameraParam as typed keys stored by name in the inherited
 * parameter map. Each setter returns this Camera2Param so calls can be chained.
 */
package com.tencent.lightcamera.capture.defaultagent.camera2;

import com.tencent.lightcamera.capture.params.CameraParam;

import java.util.HashMap;

public class Camera2Param extends CameraParam {

    public static final String STR_IMAGE_READER_USABLE = "IMAGE_READER_USABLE";
    public static final String STR_SET_ISO_VALUE = "SET_ISO_VALUE";
    public static final String STR_SET_EXPOSURE_TIME = "SET_EXPOSURE_TIME";
    public static final String STR_SET_FOCUS_DISTANCE = "SET_FOCUS_DISTANCE";
    /**
     * Each key's name equals its STR_ constant, so setting by string name or through the typed
     * getter reaches the same map entry.
     */
    public static final ParamKey<Boolean> IMAGE_READER_USABLE = new ParamKey<>(STR_IMAGE_READER_USABLE);
    public static final ParamKey<Integer> SET_ISO_VALUE = new ParamKey<>(STR_SET_ISO_VALUE);
    public static final ParamKey<Long> SET_EXPOSURE_TIME = new ParamKey<>(STR_SET_EXPOSURE_TIME);
    public static final ParamKey<Float> SET_FOCUS_DISTANCE = new ParamKey<>(STR_SET_FOCUS_DISTANCE);

    public long getExposureTime() {
        // -1 means no exposure time was set; the focus distance getter uses the same -1 default.
        return getTypeParam(SET_EXPOSURE_TIME, -1L);
    }

    public Camera2Param setExposureTime(long time) {
        return setKeyParam(SET_EXPOSURE_TIME.getName(), time);
    }

    public float getFocusDistance() {
        return getTypeParam(SET_FOCUS_DISTANCE, -1f);
    }

    public Camera2Param setFocusDistance(float distance) {
        return setKeyParam(SET_FOCUS_DISTANCE.getName(), distance);
    }

    @Override
    public Camera2Param setKeyParam(String key, Object value) {
        // Narrows the inherited return type so chained setters keep Camera2Param.
        super.setKeyParam(key, value);
        return this;
    }

    public boolean isImageReaderUsable() {
        // The image reader counts as usable unless it was explicitly set to false.
        return getTypeParam(IMAGE_READER_USABLE, true);
    }

    public Camera2Param setImageReaderUsable(boolean usable) {
        return setKeyParam(IMAGE_READER_USABLE.getName(), usable);
    }

    public HashMap<String, Object> getParams() {
        // Returns the inherited map itself, so changes made through it change this object.
        return mParams;
    }


    public int getISOValue() {
        // Unlike the other getters, no default is passed here.
        return getTypeParam(SET_ISO_VALUE);
    }

    public Camera2Param setISOValue(int isoValue) {
        return setKeyParam(SET_ISO_VALUE.getName(), isoValue);
    }

}
