package app.splash;

import android.os.Bundle;

/**
 * Desc: Activity的生命周期
 */
public interface LifecycleListener {
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    /**
     * The user leaves the app from its main screen; listeners that end the process override this.
     */
    default void onMainExit() {
    }
}
