/*
 * Static getters return fixed values whatever the device state: 0 for network type, signal and
 * battery level, and false for charging.
 */
package app.settings.stub;

/**
 * 预留调试信息
 */
public class PlaceholderInfo {

    public static int getNetworkType() {
        return 0;
    }

    public static int getSignalStrength() {
        return 0;
    }

    public static int getBatteryLevel() {
        return 0;
    }

    public static boolean isCharging() {
        return false;
    }
}
