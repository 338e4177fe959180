/*
 * Samples the device's total received bytes on a schedule and sends the derived speed to
 * registered listeners. Adding the first listener starts a periodic task running speedSampler, and
 * removing the last one cancels it. The add and remove methods synchronize on the monitor, and
 * each speed is delivered on the UI thread. formatSpeed turns a speed into a short K/s or M/s
 * label.
 */
package app.traffic;

import android.net.TrafficStats;

import com.tencent.news.system.Application;

import app.download.config.TaskScheduler;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class TrafficMonitor {

    public String taskId;
    public CopyOnWriteArraySet<SpeedListener> listeners = new CopyOnWriteArraySet<>();
    public static TrafficMonitor instance;

    /**
     * A sample is reported only when the previous one came less than 2000 ms earlier, so the first
     * run (lastTime 0) only sets the baseline. Example: 250000 bytes in 500 ms gives 1000 * 250000
     * / 500 = 500000 bytes/s.
     */
    public Runnable speedSampler = new Runnable() {

        public long lastTime = 0;
        public long lastRxBytes = 0;

        @Override
        public void run() {
            long now = System.currentTimeMillis();
            long elapsed = now - lastTime;
            try {
                long rxBytes = TrafficStats.getTotalRxBytes();
                if (elapsed < 2000 && elapsed > 0) {
                    long netSpeed = 1000 * (rxBytes - lastRxBytes) / elapsed;
                    dispatchSpeed(netSpeed);
                }
                // The baseline is updated even when no speed is sent, so the next sample measures
                // from this one.
                lastTime = now;
                lastRxBytes = rxBytes;
            } catch (Exception e) {
            }
        }
    };

    private void dispatchSpeed(long speed) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Iterator<SpeedListener> iterator;
                // Taking the iterator under the monitor's lock gives a snapshot of the
                // copy-on-write set, so listeners added or removed during delivery do not affect
                // this pass.
                synchronized(TrafficMonitor.this) {
                    iterator = listeners.iterator();
                }
                while (iterator.hasNext()) {
                    iterator.next().onSpeedUpdate(speed);
                }
            }
        });
    }

    private void stopSampling() {
        TaskScheduler.getInstance().cancel(taskId);
        this.taskId = null;
    }

    private void startSampling() {
        // Schedules speedSampler with arguments 0 and 500; the null check keeps a second task from
        // starting while one is active.
        if (this.taskId == null)
            this.taskId = TaskScheduler.getInstance().schedule(speedSampler, 0, 500);
    }

    public static synchronized TrafficMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficMonitor();
        }
        return instance;
    }

    public synchronized void removeListener(SpeedListener listener) {
        listeners.remove(listener);
        // Sampling stops only when the set is empty; removing an unknown listener from an empty
        // set still calls stopSampling.
        if (listeners.isEmpty()) {
            stopSampling();
        }
    }

    public synchronized void addListener(SpeedListener listener) {
        // Sampling starts before the first listener is added, and only when the set was empty.
        if (listeners.isEmpty()) {
            startSampling();
        }
        listeners.add(listener);
    }

    /**
     * Integer division truncates at each step. Examples: 512 gives s = 5 and "0.5K/s"; 1536 gives
     * "1K/s"; 2097152 gives k = 2048 and "2M/s"; 50 gives s = 0 and "0.0K/s".
     */
    public static String formatSpeed(long netSpeed) {
        if (netSpeed >= 1024) {
            int k = (int) (netSpeed / 1024);
            if (k >= 1024) {
                return k / 1024 + "M/s";
            } else {
                return k + "K/s";
            }
        } else {
            int s = (int) ((netSpeed * 10L) / 1024);
            if (s != 0) {
                return "0." + s + "K/s";
            }
            return "0.0K/s";
        }
    }

}
