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
}
