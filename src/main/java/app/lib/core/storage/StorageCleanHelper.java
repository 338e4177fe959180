package app.lib.core.storage;

import android.content.Context;

import app.channel2.CacheCleanHelper;

/**
 * The low-storage tip of a channel list and the clean page it opens.
 */
public class StorageCleanHelper {

    public static boolean shouldShowTips(String channel) {
        return CacheCleanHelper.isChannelAllowed(channel);
    }

    public static void openCleanPage(Context context, String channel) {
        CacheCleanHelper.openDeepClean(context, channel);
    }
}
