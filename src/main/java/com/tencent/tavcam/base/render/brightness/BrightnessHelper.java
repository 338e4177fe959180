package com.tencent.tavcam.base.render.brightness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows the ambient light sensor while registered; getLux is the last reading (-1 before any).
 */
public class BrightnessHelper implements SensorEventListener {

    public final SensorManager mSensorManager;
    public volatile float mLux = -1f;
    public boolean mRegistered;

    public BrightnessHelper(Context context) {
        mSensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerLightSensor() {
        if (mSensorManager == null || mRegistered) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            mRegistered = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterLightSensor() {
        if (mSensorManager != null && mRegistered) {
            mSensorManager.unregisterListener(this);
        }
        mRegistered = false;
    }

    public float getLux() {
        return mLux;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.values != null && event.values.length > 0) {
            mLux = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
