package app.alverex.report;

import app.download.config.Logger2;

/**
 * Exceptions from stop, including those thrown by the callback, are logged here rather than
 * escaping onto the main thread.
 */
public class StopTimeoutTask implements Runnable {
    public final SensorCollector collector;

    public StopTimeoutTask(SensorCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        try {
            collector.stop();
        } catch (Exception e) {
            Logger2.error("", e);
        }
    }
}
