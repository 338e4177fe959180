/* Stand-in for the TVK video player SDK (not served by any registry): the SDK's global entry: init, settings and listeners kept in memory, and the proxy factory that makes the plain player. */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.util.Log;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.bridge.TVKMediaPlayerFactory;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.util.Map;

import player.factory.PlayerFactory;

public class TVKSDKMgr {

    /** Told of network changes by the app. */
    public interface NetworkUtilsListener {
    }

    /** Receives the SDK's log lines. */
    public interface OnLogListener {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    /** Asked to upload the logs, with the headers to send. */
    public interface OnLogReportListener {
        void onLogReport(Map<String, String> headers);
    }

    private static final String TAG = "TVKSDKMgr";

    public static volatile boolean isInit;

    private static boolean debugEnable;
    private static OnLogListener logListener;
    private static ITVKHttpProcessor httpProcessor;
    private static String appKey = "";
    private static String guid = "";

    public static synchronized void initSdk(Context context, String appKey, String guid) {
        TVKSDKMgr.appKey = appKey == null ? "" : appKey;
        TVKSDKMgr.guid = guid == null ? "" : guid;
        TPPlayerMgr.initSdk(context, TVKSDKMgr.guid, 0);
        isInit = true;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
        TPPlayerMgr.setDebugEnable(enable);
    }

    public static void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    public static void setHttpProcessor(ITVKHttpProcessor processor) {
        httpProcessor = processor;
    }

    /** Events go to the ThumbPlayer stand-in, which only logs them. */
    public static void postEvent(int eventId, int arg1, int arg2, Object object) {
        if (debugEnable) {
            if (logListener != null) {
                logListener.d(TAG, "postEvent " + eventId);
            } else {
                Log.d(TAG, "postEvent " + eventId);
            }
        }
        TPPlayerMgr.postEvent(eventId, arg1, arg2, object);
    }

    public static PlayerFactory getProxyFactory() {
        return TVKMediaPlayerFactory.getProxyFactoryInstance();
    }
}
