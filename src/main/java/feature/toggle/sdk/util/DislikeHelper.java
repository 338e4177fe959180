package feature.toggle.sdk.util;

import android.util.Log;

import feature.toggle.sdk.model.SdkInfo;

/**
 * The toggle SDK's log.
 */
public class DislikeHelper {
    public static final String TAG = "FeatureToggle";

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    /**
     * Logs the failure; true when the SDK runs in debug mode, where callers also print the stack.
     */
    public static boolean logWarn(Throwable e) {
        Log.w(TAG, String.valueOf(e));
        return SdkInfo.getInstance().isDebug();
    }
}
