/*
 * Callback contract for a countdown that reports remaining milliseconds, then times out.
 */
package app.splash;

public interface DelayCallback {
    void onTimeout();
    void onTick(long millisUntilFinished);
}
