/*
 * The three outcomes of the splash alert flow, reported to the caller.
 */
package app.splash;

public interface SplashCallback {
    void onSkip();
    void onConfirm();
    void onCancel();
}
