/*
 * Singleton entry point. init applies a strategy's density to the application at once, then
 * registers an AdaptLifecycleCallbacks so the density is reapplied on activity creation, on resume
 * and on configuration change. initDefault and init(Application) both use DefaultAdaptStrategy
 * with a 375 design width.
 */
package screen.adapt;

import android.app.Application;

import androidx.annotation.NonNull;

public class ScreenAdaptManager {

    public static final String TAG = "AdaptScreenManager";

    public final static int DEFAULT_DESIGN_WIDTH = 375;

    public static ScreenAdaptManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * One object serves both registrations; each init call registers another pair, so repeated
     * calls apply density more than once per event.
     */
    private void registerCallbacks(@NonNull Application application, @NonNull ScreenAdapter screenAdaptStrategy) {
        AdaptLifecycleCallbacks stub = new AdaptLifecycleCallbacks(screenAdaptStrategy);
        application.registerActivityLifecycleCallbacks(stub);
        application.registerComponentCallbacks(stub);
    }

    public void initDefault(@NonNull Application application) {
        init(application, new DefaultAdaptStrategy(DEFAULT_DESIGN_WIDTH));
    }

    public void init(@NonNull Application application, @NonNull ScreenAdapter screenAdaptStrategy) {
        screenAdaptStrategy.applyDensity(application);
        registerCallbacks(application, screenAdaptStrategy);
    }

    public static final class SingletonHolder {
        public static ScreenAdaptManager INSTANCE = new ScreenAdaptManager();

        public static ScreenAdaptManager getInstance() {
            return INSTANCE;
        }
    }

    public void init(@NonNull Application application) {
        initDefault(application);
    }
}
