package app.shared.common.utils;

import app.core.lib.util.DeviceConfig;

/**
 * Dimension lookups in the application's resources.
 */
public class DimenUtil {

    public static int getDimensionPixelSize(int dimenRes) {
        return DeviceConfig.getDimensionPixelSize(dimenRes);
    }
}
