package app.news.core.prefs;

import android.content.Context;

import app.prefs.DeviceConfig;

/**
 * The privacy agreement state as the application sees it at attach time; kept by
 * app.prefs.DeviceConfig.
 */
public class CheckStateStore {

    public static void setContext(Context context) {
        DeviceConfig.setContext(context);
    }

    public static boolean getCheckState() {
        return DeviceConfig.getCheckState();
    }

    public static void setCheckState(boolean checkState) {
        DeviceConfig.setCheckState(checkState);
    }
}
