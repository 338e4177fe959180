/*
 * Reapplies a ScreenAdapter's density when an activity is created or resumed, and again when the
 * configuration changes. ScreenAdaptManager registers one instance on the Application both as
 * activity lifecycle callbacks and as component callbacks. The other callbacks do nothing.
 */
package screen.adapt;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import app.common.utils.CommonUtils2;

public class AdaptLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * Null when built with the no-argument constructor, and then every callback is a no-op.
     */
    public ScreenAdapter strategy;

    public AdaptLifecycleCallbacks(ScreenAdapter strategy) {

        this.strategy = strategy;
    }

    public AdaptLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        applyStrategy(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        applyStrategy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration callbacks carry no activity, so the strategy is applied to the application
        // context instead.
        applyStrategy(CommonUtils2.getApplication());
    }

    @Override
    public void onLowMemory() {

    }


    /**
     * The parameter may be an activity or the application; a null context or a null strategy is
     * skipped silently.
     */
    private void applyStrategy(Context activity) {
        if (activity == null) {
            return;
        }

        if (strategy != null) {
            strategy.applyDensity(activity);
        }
    }
}
