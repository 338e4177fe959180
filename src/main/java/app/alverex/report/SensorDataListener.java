package app.alverex.report;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.config.Logger2;

/**
 * Stores one reading per sensor for each elapsed second and finishes the collector once both
 * sensors have ten.
 */
public class SensorDataListener implements SensorEventListener {
    public final SensorCollector collector;

    public SensorDataListener(SensorCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            Logger2.debug("onSensorChanged event == null");
            return;
        }
        if (event.values == null) {
            return;
        }

        try {
            long now = System.currentTimeMillis();


            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    // The first event fixes the start time. Slot n is filled by the first event at
                    // least n seconds later. For example, with a start at 1000 ms and count 3, an
                    // event at 3999 is skipped and one at 4000 is stored under "3".
                    if (collector.getAccelStartTime() == -1) {
                        collector.setAccelStartTime(System.currentTimeMillis());
                    }

                    int accelTmpCount = collector.getAccelCount().get();

                    if (now - collector.getAccelStartTime() >= accelTmpCount * 1000) {

                        //在每隔一秒后的第一个传感器事件中再记录传感器值
                        int prev = collector.getAccelCount().getAndIncrement();
                        // Only the event whose getAndIncrement returned the count read above
                        // stores the slot, so racing events cannot both write it.
                        if (prev == accelTmpCount) {
                            JSONObject jo = buildSensorJson(event);
                            collector.getAccelData().put(String.valueOf(accelTmpCount), jo);
                        }
                    }
                }
                break;
                case Sensor.TYPE_GYROSCOPE: {
                    if (collector.getGyroStartTime() == -1) {
                        collector.setGyroStartTime(System.currentTimeMillis());
                    }

                    int gyroTmpCount = collector.getGyroCount().get();
                    if (now - collector.getGyroStartTime() >= gyroTmpCount * 1000) {
                        //在每隔一秒后的第一个传感器事件中再记录传感器值
                        int prev = collector.getGyroCount().getAndIncrement();
                        if (prev == gyroTmpCount) {
                            JSONObject jo = buildSensorJson(event);
                            collector.getGyroData().put(String.valueOf(gyroTmpCount), jo);
                        }

                    }
                }
                break;
                default: {
                    // The counter's value is cumulative, so each event overwrites "stc". Step
                    // detector events reach this branch but are ignored.
                    if (Build.VERSION.SDK_INT >= 19 && event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                        collector.getResultData().put("stc", event.values[0]);
                    }
                }
            }

            // Both counts must reach 10. A sensor that is absent was preset to 10 and already
            // meets its half.
            if (collector.getAccelCount().get() >= 10 && collector.getGyroCount().get() >= 10) {
                collector.getResultData().put("am", collector.getAccelData());
                collector.getResultData().put("gs", collector.getGyroData());
                collector.stop();
            }
        } catch (Throwable e) {
            Logger2.error("", e);
        }
    }

    /**
     * Needs at least three values, which both accelerometer and gyroscope events supply. x, y and
     * z are stored as formatted strings, not numbers.
     */
    public JSONObject buildSensorJson(SensorEvent event) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("x",
                SensorCollector.getDecimalFormat().format(event.values[0]));

        jo.put("y",
                SensorCollector.getDecimalFormat().format(event.values[1]));

        jo.put("z",
                SensorCollector.getDecimalFormat().format(event.values[2]));
        return jo;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
