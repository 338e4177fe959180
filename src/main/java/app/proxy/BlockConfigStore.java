/*
 * Keeps a stall threshold in private SharedPreferences for BlockCanaryConfig, and serves it only
 * in debug mode.
 */
package app.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.MobileUtil;

public class BlockConfigStore {
    public static final String THRESHOLD_KEY = "block_threshold";
    public static final String PREFS_NAME = "block_canary_config";

    public static int getBlockThreshold(Context context) {
        // Outside debug mode -1 is returned without reading preferences.
        if (!MobileUtil.isDebugMode()) {
            return -1;
        }

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // When nothing was saved, the device-level default from BlockCanaryConfig is used.
        return settings.getInt(THRESHOLD_KEY, BlockCanaryConfig.blockThresholdMs);
    }

    public static void setBlockThreshold(Context context, int threshold) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(THRESHOLD_KEY, threshold);
        // apply writes in the background, so a read right after already sees the new value in
        // memory.
        editor.apply();
    }
}
