/*
 * Holds process-wide startup flags in a lazily created singleton: whether the first home list page
 * is ready, and which channel was pre-initialised. The fields are volatile so values set on one
 * thread are seen by others.
 */
package app.util;

import android.text.TextUtils;

public class StartupState {

    public static final String TAG = "StartupStateUtils";

    public volatile String preInitChannel = "";
    public volatile boolean firstHomeListPageReady = false;

    /**
     * The nested class is loaded on the first getInstance call, which creates INSTANCE once.
     */
    public static class SingletonHolder {
        public static final StartupState INSTANCE = new StartupState();

        public static StartupState getInstance() {
            return INSTANCE;
        }

    }

    public static final StartupState getInstance() {
        return SingletonHolder.getInstance();
    }

    public StartupState() {
    }
  
    public void setFirstHomeListPageReady(boolean fReady) {
        AppLog.warn(TAG, "setIsFirstHomeListPageReady:" + fReady);
        firstHomeListPageReady = fReady;
    }

    public boolean isFirstHomeListPageReady() {
        return firstHomeListPageReady;
    }

    public boolean isStartupDone() {
        return true;
    }

    public void setPreInitChannel(String channel) {
        preInitChannel = channel;
    }

    public boolean isPreInitChannel(String channel) {
        // Null or empty channels never match, and the comparison ignores case. Before
        // setPreInitChannel is called, the stored value is empty, so no non-empty channel matches.
        boolean isPreInitChannelCache = !TextUtils.isEmpty(channel) && channel.equalsIgnoreCase(preInitChannel);
        AppLog.warn(TAG, channel +"isPreInitChannelCache:" + isPreInitChannelCache);
        return isPreInitChannelCache;
    }
}
