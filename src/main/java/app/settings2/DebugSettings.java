/*
 * Exposes debug switches and tunable values as static methods that return constants and ignore
 * their arguments. Both switches report false, the timeout is 1000, the connect timeout 1200, the
 * page size 100 and the retry count 0. The init, cache-clearing, request-handling and reset
 * methods have empty bodies, so calling them changes nothing.
 */
package app.settings2;

import android.content.Context;

import app.net.request.HttpRequest2;

/**
 * 调试开关与可调参数
 */
public class DebugSettings {

    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isTestMode() {
        return false;
    }

    public static String getServerHost() {
        return "";
    }

    public static int getTimeoutMillis() {
        return 1000;
    }

    public static int getRetryCount() {
        return 0;
    }

    public static String getSecretKey(String key) {
        return "";
    }

    public static int getPageSize() {
        return 100;
    }

    public static int getConnectTimeoutMillis() {
        return 1200;
    }

    public static void initDebugTools(Context context) {
    }

    public static String getDeviceTag() {
        return "";
    }

    public static String getAppVersion() {
        return "";
    }

    public static String getUserAgent() {
        return "";
    }

    public static String getBuildChannel() {
        return "";
    }

    public static void clearLocalCache(Context context) {
    }

    public static String getEnvironmentName() {
        return "";
    }

    public static void handleRequest(HttpRequest2 request) {
    }

    public static void resetDefaults() {
    }
}
