/*
 * Wraps the system SensorManager as a process-wide singleton that forwards rotation vector and
 * gyroscope readings to one SensorCallback. The constructor looks up the default sensor of each
 * type, and register stores the callback and subscribes to both. onSensorChanged then dispatches
 * each event by sensor type until unregister clears the callback and unsubscribes.
 */
package zenvono.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.List;

/**
 * 获取陀螺仪、PAF(姿态融合传感数据)传感器的监听器
 */
public class SensorListener implements SensorEventListener {

    public static volatile SensorListener instance;

    public SensorManager sensorManager;

    /**
     * Stays null when the device has no such sensor; the same holds for gyroSensor.
     */
    public Sensor rotationSensor;

    public Sensor gyroSensor;

    public SensorCallback callback = null;

    public SensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (null != sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        if (null != sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)) {
            gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    /**
     * Uses double-checked locking on a volatile field; only the first context is used, and later
     * ones are ignored.
     */
    public static SensorListener getInstance(Context context) {
        if (null == instance) {
            synchronized (SensorListener.class) {
                if (null == instance) {
                    instance = new SensorListener(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The first three values are the axes for both sensor types; a rotation vector also
        // supplies w in values[3].
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        // Events that arrive while no callback is set are dropped.
        if (null != callback) {
            switch (sensorEvent.sensor.getType()) {

                case Sensor.TYPE_ROTATION_VECTOR: {
                    float w = sensorEvent.values[3];
                    long wallclock_ts = System.currentTimeMillis();
                    long boot_ts2 = SystemClock.elapsedRealtimeNanos() / 1000000; //ts是以nano为单位的 除以1000000转化为ms 使得和系统时钟同精度
                    long gsensor_ts2 = sensorEvent.timestamp / 1000000; //同理这里也要除以1000000，大事件基准不同 但是差值应该一致
                    // The raw event timestamp is passed on, in nanoseconds.
                    callback.onRotationVector(x, y, z, w,
                            sensorEvent.timestamp);
                    break;
                }
                case Sensor.TYPE_GYROSCOPE: {
                    callback.onGyroscope(x, y, z, sensorEvent.timestamp);
                    break;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Clears the callback whatever argument is passed.
     */
    public void unregister(SensorCallback sensorCallback) {
        this.callback = null;
        sensorManager.unregisterListener(this, rotationSensor);
        sensorManager.unregisterListener(this, gyroSensor);
    }

    public List<Sensor> getSensorList() {
        return sensorManager.getSensorList(Sensor.TYPE_ALL);
    }

    public void register(SensorCallback sensorCallback) {
        this.callback = sensorCallback;
        // A rate of 0 equals SENSOR_DELAY_FASTEST, the highest delivery rate.
        sensorManager.registerListener(this, rotationSensor, 0);
        sensorManager.registerListener(this, gyroSensor, 0);
    }

    public interface SensorCallback {

        void onRotationVector(float x, float y, float z, float w, long timestampNs);

        void onGyroscope(float x, float y, float z, long timestampNs);
    }

}
