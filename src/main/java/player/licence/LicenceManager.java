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
     * The licence key the app gave at player setup (the part before "|" of its app key); the
     * licence host file keys its entries by it.
     */
    public static volatile String licenceKey = "";

    /**
     * Keeps the licence key; a null key counts as none.
     */
    public static void init(Context context, String key) {
        licenceKey = key == null ? "" : key.trim();
    }

    public static String getLicenceKey() {
        return licenceKey;
    }

    /**
     * The name the licence was issued under, which is its key.
     */
    public static String getLicenceName() {
        return licenceKey;
    }

    /**
     * The player SDK verifies the licence; its licence service is not part of this build, so no key
     * counts as valid here.
     */
    public static boolean isLicenceValid() {
        return false;
    }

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
