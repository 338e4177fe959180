// Stand-in for the Bugly crash reporting SDK: CrashReport. Nothing is collected or uploaded:
// settings and caught exceptions are accepted and dropped, and no crash handler is installed.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void postCatchedException(Throwable throwable) {
    }

    public static void setAppPackage(Context context, String packageName) {
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setAppReportDelay(long delayMillis) {
        }

        public void setEnableNativeCrashMonitor(boolean enable) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
        }
    }

    public static class CrashHandleCallback {

        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
