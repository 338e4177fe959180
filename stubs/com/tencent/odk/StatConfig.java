// Stand-in for the ODK analytics SDK: StatConfig, its settings. Settings are kept so they can be
// read back; nothing is reported with them.
package com.tencent.odk;

import android.content.Context;

public final class StatConfig {

    private static volatile int maxBatchReportCount = 30;
    private static volatile boolean autoExceptionCaught = true;
    private static volatile OdkStatReportStrategy reportStrategy = OdkStatReportStrategy.APP_LAUNCH;

    private StatConfig() {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setCustomUserId(Context context, String userId) {
    }

    public static void setStatReportUrl(String url) {
    }

    public static void setBossReportHost(String host) {
    }

    /**
     * The device id the SDK issues; none is issued here.
     */
    public static String getMid(Context context) {
        return "";
    }

    public static void setAppVersion(String appVersion) {
    }

    public static void setInstallChannel(String channel) {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setEnableStatService(boolean enable) {
    }

    public static void setEnableSmartReporting(boolean enable) {
    }

    public static void setEnableConcurrentProcess(boolean enable) {
    }

    public static void setBatchSendCycle(int millis) {
    }

    public static void setMaxStoreEventCount(int count) {
    }

    public static void setMaxParallelTimmingEvents(int count) {
    }

    public static void setMaxSendRetryCount(int count) {
    }

    public static void setMaxBatchReportCount(int count) {
        maxBatchReportCount = count;
    }

    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static boolean isAutoExceptionCaught() {
        return autoExceptionCaught;
    }

    public static void setReportStrategy(Context context, OdkStatReportStrategy strategy) {
        reportStrategy = strategy;
    }

    public static OdkStatReportStrategy getReportStrategy(Context context) {
        return reportStrategy;
    }

    /**
     * Out of 10000: the share of users whose statistics events are reported.
     */
    public static int getStatisticsScale() {
        return 10000;
    }

    public static boolean isEnableStatisticsEventReport() {
        return false;
    }
}
