/*
 * Supplies the identity values the player's requests carry: app id, version code, channel id,
 * device id, platform and a version name. The getters read LicenceManager and substitute a default
 * when its value is null or empty. getVersionName builds its result from VERSION and getChannelId
 * and caches it in static fields, reusing it only under the flag getChannelId sets.
 */
package media.player.config;

import android.text.TextUtils;

import player.licence.LicenceManager;
import app.download.config.Logger2;

public class PlayerVersion {
    public static final String TAG = "TVKPlayer[TVKVersion.java]";

    public static final String VERSION = "V9.0.000.1050";

    public static final boolean DEBUG_ENABLED = false;

    public static final boolean TEST_ENABLED = false;

    /**
     * Both flags are false, so logging stays off unless one of them is changed.
     */
    public static final boolean LOG_ENABLED = DEBUG_ENABLED || TEST_ENABLED;

    /**
     * The platform name the player's requests carry, as its config request sends it.
     */
    public static final String PLATFORM = "aphone";

    public static String cachedVersionName;

    /**
     * Set by getChannelId and true only when its last call found a non-empty channel id, which
     * lets getVersionName trust its cache.
     */
    public static boolean hasChannelId;

    public static String getAppId() {
        if (TextUtils.isEmpty(LicenceManager.getAppId())) {
            return "";
        }
        return LicenceManager.getAppId();
    }

    public static String getVersionCode() {
        if (TextUtils.isEmpty(LicenceManager.getVersionCode())) {
            return "0";
        }
        return LicenceManager.getVersionCode();
    }

    /**
     * An empty code becomes "0" and so 0; a non-numeric code is logged and also yields 0.
     */
    public static int parseVersionCode() {
        int value = 0;
        try {
            value = Integer.valueOf(getVersionCode());
        } catch (NumberFormatException e) {
            Logger2.printException(TAG, e);
        }
        return value;
    }

    public static String getChannelId() {
        if (TextUtils.isEmpty(LicenceManager.getChannelId())) {
            hasChannelId = false;
            Logger2.warn(TAG, "channel id is empty, return \"000\" instead");
            return "000";
        }
        hasChannelId = true;
        return LicenceManager.getChannelId();
    }

    public static String getVersionName() {
        // The cache is reused only after a real channel id was seen, so a name built with the
        // "000" default is rebuilt on later calls.
        if (!TextUtils.isEmpty(cachedVersionName) && hasChannelId) {
            return cachedVersionName;
        }
        String[] ver = VERSION.split("\\.");
        if (4 == ver.length) {
            // Replaces the third part with the channel id; with channel 123, "V9.0.000.1050"
            // becomes "V9.0.123.1050".
            cachedVersionName = ver[0] + "." + ver[1] + "." + getChannelId() + "." + ver[3];
        } else {
            cachedVersionName = VERSION;
        }
        return cachedVersionName;
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(LicenceManager.getDeviceId())) {
            return "";
        }
        return LicenceManager.getDeviceId();
    }

    public static String getPlatform() {
        return PLATFORM;
    }

    /**
     * Where the player's requests come from: the app's id.
     */
    public static String getSdtfrom() {
        return getAppId();
    }
}
