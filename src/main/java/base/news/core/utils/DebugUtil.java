package base.news.core.utils;

import app.core.lib.util.DeviceConfig;

/**
 * Debug switches.
 */
public class DebugUtil {

    public static boolean isDebugMode() {
        return DeviceConfig.isDebugMode();
    }
}
