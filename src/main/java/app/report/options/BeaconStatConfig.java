/*
 * Holds the stat SDK setup shared by the reports: one lazily created OdkStatReportedInfo carrying
 * APP_KEY, and a once-per-process StatConfig setup of channel, user id, storage and sending
 * limits, and debug mode.
 */
package app.report.options;

import android.content.Context;

import com.tencent.odk.player.OdkStatReportedInfo;
import com.tencent.odk.StatConfig;

import app.device2.DeviceInfo;

/**
 * MTA上报初始化配置
 */
public class BeaconStatConfig {

    // MTA上报使用的AppKey
    public static final String APP_KEY = "YOUR_MTA_APP_KEY";

    public static boolean initialized;
    public static OdkStatReportedInfo statInfo;

    public synchronized static OdkStatReportedInfo getStatInfo() {
        if (statInfo == null) {
            statInfo = new OdkStatReportedInfo();
            statInfo.setAppKey(APP_KEY);
        }
        return statInfo;
    }

    public static void initConfig(Context context, boolean debug) {

        synchronized (BeaconStatConfig.class) {
            // The flag is set under the class lock before configuring, so only the first caller
            // configures; a concurrent second caller may return before that setup has finished.
            if (initialized) return;
            initialized = true;
        }

        StatConfig.setInstallChannel(String.valueOf(DeviceInfo.getChannelId(context)));
        StatConfig.setMaxStoreEventCount(100000);
        // 发送失败重试最大次数
        StatConfig.setMaxSendRetryCount(3);
        // 最大批量上报条数
        StatConfig.setMaxBatchReportCount(30);
        StatConfig.setCustomUserId(context,DeviceInfo.getUserId(context));

        if (debug) {
            StatConfig.setDebugEnable(true);
        } else {
            StatConfig.setDebugEnable(false);
        }
    }

}
