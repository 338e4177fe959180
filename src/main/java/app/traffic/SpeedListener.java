/*
 * Callback that TrafficMonitor runs on the UI thread with each sampled receive speed, in bytes per
 * second.
 */
package app.traffic;

public interface SpeedListener {
    void onSpeedUpdate(long speed);
}
