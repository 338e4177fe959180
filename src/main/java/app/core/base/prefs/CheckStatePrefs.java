package app.core.base.prefs;

import app.prefs.DeviceConfig;

/**
 * Whether the user ticked the privacy agreement; kept by app.prefs.DeviceConfig.
 */
public class CheckStatePrefs {

    public static boolean getCheckState() {
        return DeviceConfig.getCheckState();
    }

    public static void setCheckState(boolean checkState) {
        DeviceConfig.setCheckState(checkState);
    }
}
