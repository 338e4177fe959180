/*
 * Holds process-wide SDK settings in public static fields: app context, key, cache directory,
 * guid, player type, enabled flag and a network listener. init needs a non-null context; it stores
 * the application context and key, then a background task loads a saved guid, copies the
 * "tvk_filterres" assets into the app cache directory and records that directory. getGuid resolves
 * the guid from memory, saved storage or a hash of device identifiers.
 */
package media.player.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import app.device2.DeviceInfo;
import app.player.tips.VideoReportHelper;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.util.TaskExecutor;

import java.security.MessageDigest;
import java.util.Map;

public class SdkConfigHelper {

    public static final String TAG = "MediaPlayerMgr[SdkConfigHelper.java]";

    public final static int NET_TYPE_NONE = 0;

    public final static int NET_TYPE_WIFI = 1;

    public final static int NET_TYPE_MOBILE = 2;

    public final static int NET_TYPE_OTHER = 3;

    public static Map<String, String> sdkParams;
    public static Map<String, String> sdkExtras;
    public static Context appContext;
    public static String cacheDir = "";
    public static String sdkKey = "";
    public static boolean enabled = false;
    public static String guid = "";
    public static String extraInfo = "";
    public static int playerType;
    public static int playerTypeValue;
    public static int initState = 0;
    public static String filterResPath;

    public static TVKSDKMgr.NetworkUtilsListener networkListener;

    public static String setCacheDir(String cacheDir) {
        SdkConfigHelper.cacheDir = cacheDir;
        return cacheDir;
    }

    public static void setSdkKey(String sdkKey) {
        SdkConfigHelper.sdkKey = sdkKey;
    }

    public static void setFilterResPath(String filterResPath) {
        SdkConfigHelper.filterResPath = filterResPath;
    }

    public static TVKSDKMgr.NetworkUtilsListener getNetworkListener() {
        return networkListener;
    }


    public static int getInitState() {
        return initState;
    }


    public static String getSdkKey() {
        return sdkKey;
    }

    public static String getFilterResPath() {
        return filterResPath;
    }

    public static String getGuid() {
        // The saved guid is returned but not kept in the field, so later calls read storage again
        // until a guid is set.
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        } else if (!TextUtils.isEmpty(DeviceInfo.getSavedGuid(appContext))) {
            return DeviceInfo.getSavedGuid(appContext);
        }

        // derive the guid as an upper-case MD5 hex of the device identifiers
        String sId = DeviceInfo.getDeviceId(getAppContext()) + DeviceInfo.getHardwareId(getAppContext());
        if (!TextUtils.isEmpty(sId)) {
            try {
                byte[] strTemp = sId.getBytes("UTF-8");
                MessageDigest mdTemp = MessageDigest.getInstance("MD5");
                byte[] md = mdTemp.digest(strTemp);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < md.length; i++) {
                    // Masking keeps the byte unsigned; 0x0A gives "a", padded to "0a", appended as
                    // "0A".
                    String aString = Integer.toHexString(md[i] & 0xFF);
                    if (aString.length() == 1) {
                        aString = "0" + aString;
                    }
                    sb.append(aString.toUpperCase());
                }
                guid = sb.toString();

            } catch (Throwable e) {
                Logger2.error(TAG, "init:" + e.toString());
            }
        }
        // A fixed fallback covers a failed digest, so getGuid never returns an empty string.
        if (TextUtils.isEmpty(guid)) {
            guid = "wtfguidisemptyhehehe";
        }
        return guid;
    }


    public static boolean isEnabled() {
        return enabled;
    }


    public static void setNetworkListener(TVKSDKMgr.NetworkUtilsListener networkListener) {
        SdkConfigHelper.networkListener = networkListener;
    }

    public static String getCacheDir2() {
        return cacheDir;
    }


    public static int getPlayerType() {
        return playerTypeValue;
    }


    /**
     * A null context leaves every field untouched; otherwise initState returns to 0 and a null or
     * empty key is stored as empty text.
     */
    public static synchronized void init(final Context context, String key) {

        if (context == null) {
            Logger2.warn(TAG, "context is null");
            return;
        }

        appContext = context.getApplicationContext();
        initState = 0;


        if (TextUtils.isEmpty(key)) {
            sdkKey = "";
        } else {
            sdkKey = key;
        }

        try {
            // Runs off the caller's thread, so getCacheDir2 may still return the old value and the
            // guid field may still be empty right after init returns.
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Passes force=false, so a guid already set or derived by getGuid is kept.
                    SdkConfigHelper.setGuid(DeviceInfo.getSavedGuid(getAppContext()), false);

                    if (null != getAppContext() && null != getAppContext().getCacheDir()) {

                        // The copy runs before the directory is recorded, so a non-empty cache dir
                        // means the copy has already been tried.
                        FileUtils2.copyAssets(getAppContext(), "tvk_filterres", getAppContext().getCacheDir().getAbsolutePath());
                        SdkConfigHelper.setCacheDir(getAppContext().getCacheDir().getAbsolutePath());

                    }
                }
            });
        } catch (Exception e) {
            Logger2.printException(TAG, e);
        }


    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        SdkConfigHelper.appContext = appContext;
    }

    public static void setEnabled(boolean enabled) {
        SdkConfigHelper.enabled = enabled;
    }

    /**
     * Overwrites only when forced or when no guid is held yet, and never with a null or empty
     * value.
     */
    public static void setGuid(String guid, boolean force) {
        if (force || TextUtils.isEmpty(SdkConfigHelper.guid)) {
            if (!TextUtils.isEmpty(guid))
                SdkConfigHelper.guid = guid;
        }
    }

    public static void setPlayerType(int type) {
        playerTypeValue = type;
    }

    /**
     * The QQ number of the signed-in user, sent with the module info request.
     */
    public static String getQq() {
        return VideoReportHelper.getQqUin();
    }
}
