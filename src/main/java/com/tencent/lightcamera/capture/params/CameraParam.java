package com.tencent.lightcamera.capture.params;

import java.util.HashMap;

/**
 * What is asked of the camera when it is set up: the view, preview and picture sizes, the frame
 * rate, exposure compensation (EV_NOT_SET when not asked), antibanding and stabilisation, and
 * further values by key.
 */
public class CameraParam {

    public static final float EV_NOT_SET = -99999;

    /**
     * The name and value type of a further parameter.
     */
    public static class ParamKey<T> {
        public final String name;

        public ParamKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public CameraSize mViewSize;
    public CameraSize mPreviewSize;
    public CameraSize mPictureSize;
    public int mFps;
    public float mEVValue = EV_NOT_SET;
    public String mAntiBandingValue;
    public AntiShake mAntiShake;
    public HashMap<String, Object> mParams = new HashMap<>();

    public CameraSize getViewSize() {
        return mViewSize;
    }

    public CameraParam setViewSize(CameraSize viewSize) {
        mViewSize = viewSize;
        return this;
    }

    public CameraSize getPreviewSize() {
        return mPreviewSize;
    }

    public CameraParam setPreviewSize(CameraSize previewSize) {
        mPreviewSize = previewSize;
        return this;
    }

    public CameraSize getPictureSize() {
        return mPictureSize;
    }

    public CameraParam setPictureSize(CameraSize pictureSize) {
        mPictureSize = pictureSize;
        return this;
    }

    public int getFps() {
        return mFps;
    }

    public CameraParam setFps(int fps) {
        mFps = fps;
        return this;
    }

    public float getEVValue() {
        return mEVValue;
    }

    public String getAntiBandingValue() {
        return mAntiBandingValue;
    }

    public AntiShake getAntiShake() {
        return mAntiShake;
    }

    public CameraParam setAntiShake(AntiShake antiShake) {
        mAntiShake = antiShake;
        return this;
    }

    public CameraParam setKeyParam(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public boolean hasKeyParam(ParamKey<?> key) {
        return mParams.containsKey(key.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T getTypeParam(ParamKey<T> key) {
        return (T) mParams.get(key.getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T getTypeParam(ParamKey<T> key, T defaultValue) {
        Object value = mParams.get(key.getName());
        return value == null ? defaultValue : (T) value;
    }
}
