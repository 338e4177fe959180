package app.news.core.startup.monitor;

import app.splash.SplashManager;

/**
 * Marks the steps of the app's start that others wait on.
 */
public class StartupMonitor {

    /**
     * The splash is over: whoever waits for its end goes on (see SplashManager.splashLatch).
     */
    public static void reportSplashEnd() {
        SplashManager.releaseSplashLatch();
    }
}
