/*
 * Receives a new SpeedLevel value and the lastSpeed in kbit/s that produced it.
 */
package net.obmebex;

public interface QualityListener {
    void onQualityChanged(int level, int speed);
}
