package app.launch;

import app.launch.source.LaunchState;
import app.prefs.UpdateVersionStore;

/**
 * Marks this start: its time and its type (0 normal, 1 fresh install, 2 upgrade, 3 upgrade
 * already reported) in LaunchState. The clean-up that a type needs is LaunchState.detectLaunchType.
 */
public class LaunchTypeDetector {

    public static void detect() {
        LaunchState.markStartTime();
        int state = UpdateVersionStore.getUpdateState();
        if (state >= UpdateVersionStore.STATE_UNCHANGED && state <= UpdateVersionStore.STATE_UPGRADE_REPORTED) {
            LaunchState.launchType = state;
        }
    }
}
