package app.alverex.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.download.config.Logger2;

/**
 * Gathers up to ten one-second samples each from the accelerometer and gyroscope, plus the step
 * counter. It delivers them once through a ResultCallback, or after a 12 second timeout.
 */
public class SensorCollector {
    public JSONObject resultData = new JSONObject();

    public JSONObject accelData = new JSONObject();

    public JSONObject gyroData = new JSONObject();

    public long accelStartTime = -1;

    public long gyroStartTime = -1;

    public AtomicInteger accelCount = new AtomicInteger(0);

    public AtomicInteger gyroCount = new AtomicInteger(0);

    public SensorManager sensorManager;
    /**
     * Keeps up to eight fraction digits and requires no integer digit, so 0.1 prints as ".1". This
     * instance is static and shared by every collector.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("##.########");

    public ResultCallback callback = null;

    public SensorEventListener sensorListener = new SensorDataListener(this );

    public AtomicBoolean running = new AtomicBoolean(false);

    public SensorCollector() {

    }

    @SuppressLint("InlinedApi")
    public void start(final Context c, ResultCallback callback) {
        // A null callback makes start do nothing; no sensor is registered.
        if (callback == null) {
            return;
        }
        // The callback is stored before the running check. A second start while running therefore
        // sends the single result to the newer callback.
        this.callback = callback;
        // Only a start made while not running registers listeners.
        if (running.compareAndSet(false, true)) {
            sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // Step sensors exist from API 19. They use the UI rate, and only the counter's value
            // is kept.
            if (Build.VERSION.SDK_INT >= 19) {
                Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                Sensor stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                if (stepDetectorSensor != null) {
                    sensorManager.registerListener(sensorListener, stepDetectorSensor,
                            SensorManager.SENSOR_DELAY_UI);
                }

                if (stepSensor != null) {
                    sensorManager.registerListener(sensorListener, stepSensor,
                            SensorManager.SENSOR_DELAY_UI);
                }
            }

            if (accelerometerSensor != null) {
                sensorManager.registerListener(sensorListener, accelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Logger2.debug("no TYPE_GYROSCOPE");
                // Presetting the count to 10 makes the completion check treat a missing sensor as
                // already done.
                accelCount.set(10);
            }

            if (gyroscopeSensor != null) {
                sensorManager.registerListener(sensorListener, gyroscopeSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Logger2.debug("no TYPE_GYROSCOPE");
                // As above, a missing gyroscope counts as finished from the start.
                gyroCount.set(10);
            }
            // With neither sensor present, FALSE and null are delivered at once and no timeout is
            // posted.
            if (accelerometerSensor == null && gyroscopeSensor == null) {
                callback.onResult(Boolean.FALSE, null);
            } else {

                //启动定时结果输出任务
                Handler handler = new Handler(c.getMainLooper());
                // After 12000 ms on the main thread, stop delivers whatever was gathered. That
                // result has no "am" or "gs", because those are added only when both counts reach
                // 10.
                handler.postDelayed(new StopTimeoutTask(this ), 12000);
            }

        }
    }

    /**
     * Only the first stop after a start unregisters and delivers. The callback is cleared on every
     * call, so later calls deliver nothing.
     */
    void stop() {
        if (running.compareAndSet(true, false)) {

            unregisterListeners();

            if (callback != null) {
                callback.onResult(Boolean.TRUE, resultData.toString());
            }
        }
        callback = null;
    }

    @SuppressLint("InlinedApi")
    private void unregisterListeners() {
        // Sensors are looked up again by type, so the same default sensors that start registered
        // are removed.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        if (Build.VERSION.SDK_INT >= 19) {
            Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            Sensor stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

            if (stepDetectorSensor != null) {
                Logger2.debug("unregiser TYPE_STEP_DETECTOR");
                sensorManager.unregisterListener(sensorListener,  stepDetectorSensor);
            }
            if (stepSensor != null) {
                Logger2.debug("unregiser TYPE_STEP_COUNTER");
                sensorManager.unregisterListener(sensorListener, stepSensor);
            }
        }

        if (accelerometerSensor != null) {
            Logger2.debug("unregiser TYPE_ACCELEROMETER");
            sensorManager.unregisterListener(sensorListener, accelerometerSensor);
        }
        if (gyroscopeSensor != null) {
            Logger2.debug("unregiser TYPE_GYROSCOPE");
            sensorManager.unregisterListener(sensorListener, gyroscopeSensor);
        }
    }

    public static DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public JSONObject getResultData() {
        return resultData;
    }

    public JSONObject getAccelData() {
        return accelData;
    }

    public JSONObject getGyroData() {
        return gyroData;
    }

    public long getAccelStartTime() {
        return accelStartTime;
    }

    public void setAccelStartTime(long accelStartTime) {
        this.accelStartTime = accelStartTime;
    }

    public long getGyroStartTime() {
        return gyroStartTime;
    }

    public void setGyroStartTime(long gyroStartTime) {
        this.gyroStartTime = gyroStartTime;
    }

    public AtomicInteger getAccelCount() {
        return accelCount;
    }

    public AtomicInteger getGyroCount() {
        return gyroCount;
    }

}
