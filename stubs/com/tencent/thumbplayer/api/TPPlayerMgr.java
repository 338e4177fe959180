/* Stand-in for the ThumbPlayer SDK (not served by any registry): global settings of the player SDK, kept in memory. */
package com.tencent.thumbplayer.api;

import android.content.Context;

public class TPPlayerMgr {

    public interface OnLogListener {
        int v(String tag, String msg);

        int d(String tag, String msg);

        int i(String tag, String msg);

        int w(String tag, String msg);

        int e(String tag, String msg);
    }

    /** The stand-in reports this version for each of its parts. */
    private static final String STAND_IN_VERSION = "0.0.0";

    private static Context appContext;
    private static String guid = "";
    private static int platform;
    private static boolean inited;
    private static boolean debugEnable;
    private static boolean proxyEnable = true;
    private static int proxyServiceType;
    private static String upc = "";
    private static int upcState;
    private static OnLogListener logListener;
    private static ITPModuleLoader libLoader;

    public static synchronized void initSdk(Context context, String guid, Integer platform) {
        appContext = context == null ? null : context.getApplicationContext();
        TPPlayerMgr.guid = guid == null ? "" : guid;
        TPPlayerMgr.platform = platform == null ? 0 : platform;
        inited = true;
    }

    public static boolean isThumbPlayerEnable() {
        return inited;
    }

    public static boolean isProxyEnable() {
        return proxyEnable;
    }

    public static void setProxyEnable(Boolean enable) {
        proxyEnable = enable == null || enable;
    }

    public static void setProxyServiceType(Integer serviceType) {
        proxyServiceType = serviceType == null ? 0 : serviceType;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    public static void setLibLoader(ITPModuleLoader loader) {
        libLoader = loader;
    }

    public static void setUpcInfo(String upc, int upcState) {
        TPPlayerMgr.upc = upc == null ? "" : upc;
        TPPlayerMgr.upcState = upcState;
    }

    /** Events are only logged: the stand-in has no download proxy to tell. */
    public static void postEvent(int eventId, int arg1, int arg2, Object object) {
        if (debugEnable && logListener != null) {
            logListener.d("TPPlayerMgr", "postEvent " + eventId + " " + arg1 + " " + arg2);
        }
    }

    public static String getLibVersion(String libName) {
        return STAND_IN_VERSION;
    }
}
