package app.news.core.ui.splash.launch;

import app.launch.source.LaunchState;

/**
 * Readies the hand-over from the guide pages to the main screen.
 */
public class SplashLaunchHelper {

    /**
     * The main screen's start is counted from the moment the guide is left.
     */
    public static void prepareLaunch() {
        LaunchState.markStartTime();
    }
}
