package player.licence;

import android.content.Context;

import app.common.utils.CommonUtils2;
import app.device2.DeviceInfo;

/**
 * The identity of the app towards the player: the app id, version code and channel id that the
 * player puts into its version name, requests and reports, and the device it runs on. An empty
 * value makes PlayerVersion fall back to its default.
 */
public class LicenceManager {

    /**
     * The app's package name; empty before the app is set up.
     */
    public static String getAppId() {
        Context context = CommonUtils2.getContext();
        return context != null ? context.getPackageName() : "";
    }

    public static String getVersionCode() {
        return String.valueOf(CommonUtils2.getVersionCode());
    }

    /**
     * The app holds no player channel of its own, so this is empty and the player uses "000".
     */
    public static String getChannelId() {
        return "";
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }
}
