package com.tencent.tavcam.light.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.tavcam.base.common.App;

import org.light.CameraConfig;

/**
 * How the phone is held, from the accelerometer, as the beauty engine's orientation (portrait
 * ROTATION_0 until a reading says otherwise).
 */
public class LightSensorUtils implements SensorEventListener {

    public SensorManager mSensorManager;
    public volatile CameraConfig.DeviceCameraOrientation mOrientation = CameraConfig.DeviceCameraOrientation.ROTATION_0;

    public void start() {
        Context context = App.getContext();
        if (context == null) {
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    public CameraConfig.DeviceCameraOrientation getOrientation() {
        return mOrientation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 2) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(x) < 3 && Math.abs(y) < 3) {
            return;
        }
        if (Math.abs(y) >= Math.abs(x)) {
            mOrientation = y > 0 ? CameraConfig.DeviceCameraOrientation.ROTATION_0
                    : CameraConfig.DeviceCameraOrientation.ROTATION_180;
        } else {
            mOrientation = x > 0 ? CameraConfig.DeviceCameraOrientation.ROTATION_90
                    : CameraConfig.DeviceCameraOrientation.ROTATION_270;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
