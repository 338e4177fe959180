/*
 * Keeps the latest rotation-vector reading as a 4x4 matrix, starting from identity, which callers
 * copy out on demand between start and stop.
 */
package app.color;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import app.common.AppContext;

/**
 * 监听旋转向量传感器并保存最新的旋转矩阵。
 * 旋转矩阵的写入与读取均在 synchronized 中进行。
 */
public class SimpleRotationSensor implements SensorEventListener {

    public SensorManager sensorManager;

    public float[] rotationMatrix = new float[16];

    public Sensor rotationSensor;

    public SimpleRotationSensor() {
        Matrix.setIdentityM(rotationMatrix, 0);
        // Without an application context no sensor manager is obtained, so start and stop do
        // nothing and the matrix stays identity.
        if (AppContext.getContext() == null) {
            return;
        }
        sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        synchronized (this) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不处理精度变化事件
    }

    public void start() {
        if (sensorManager != null) {
            // SENSOR_DELAY_GAME sets the delivery rate; with no handler given, events are
            // delivered on the main thread.
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void copyRotationMatrix(float[] targetMatrix) {
        // Locking on this matches onSensorChanged, so a copy never mixes two readings;
        // targetMatrix needs at least 16 elements.
        synchronized (this) {
            System.arraycopy(rotationMatrix, 0, targetMatrix, 0, 16);
        }
    }
}
