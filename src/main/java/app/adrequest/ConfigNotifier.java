package app.adrequest;

import android.content.Context;

import app.device2.DeviceInfo;

/**
 * Reads the device values the ad request parameters carry.
 */
public class ConfigNotifier {

    public static String readMacAddress(Context context) {
        return DeviceInfo.getMacAddress(context);
    }
}
