/*
 * Builds the device, app and version fields that HttpReporter places in each of its reports, keyed
 * by DeviceReportKeys. Each call creates a new TVKProperties and reads every value afresh, mostly
 * through DeviceInfo with the context from SdkConfigHelper.getAppContext().
 */
package tvk.report.params;

import android.os.Build;

import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import app.device2.DeviceInfo;
import tvk.report.params.ReportKeys.DeviceReportKeys;

public class ReportParams {

    /**
     * 设备类型
     */
    public static final int DEV_TYPE = 2;

    /**
     * 构建公共上报参数
     */
    public static TVKProperties buildCommonParams() {
        // A new object per call lets each caller add its own fields without touching another
        // report's parameters.
        final TVKProperties properties = new TVKProperties();
        properties.put(DeviceReportKeys.IMEI, DeviceInfo.getImei(SdkConfigHelper.getAppContext()));
        properties.put(DeviceReportKeys.IMSI, DeviceInfo.getImsi(SdkConfigHelper.getAppContext()));
        properties.put(DeviceReportKeys.MAC, DeviceInfo.getMacAddress(SdkConfigHelper.getAppContext()));
        // MCC and MNC go in as strings via String.valueOf, while DEV_TYPE, OS_VER_INT and
        // CURRENT_TIME below are put as numbers.
        properties.put(DeviceReportKeys.MCC, String.valueOf(DeviceInfo.getMcc(SdkConfigHelper.getAppContext())));
        properties.put(DeviceReportKeys.MNC, String.valueOf(DeviceInfo.getMnc(SdkConfigHelper.getAppContext())));
        properties.put(DeviceReportKeys.APP_VER, DeviceInfo.getAppVersionName(SdkConfigHelper.getAppContext()));
        properties.put(DeviceReportKeys.PLAY_VER, PlayerVersion.getVersionName());
        properties.put(DeviceReportKeys.DEVID, DeviceInfo.getDeviceId(SdkConfigHelper.getAppContext()));
        properties.put(DeviceReportKeys.BIZ_TYPE_ALT, PlayerVersion.getChannelId());
        properties.put(DeviceReportKeys.QQ, SdkConfigHelper.getSdkKey());
        properties.put(DeviceReportKeys.DEV_TYPE_ALT, DEV_TYPE);
        properties.put(DeviceReportKeys.OS_VER, DeviceInfo.getOsVersion());
        properties.put(DeviceReportKeys.OS_VER_INT, Build.VERSION.SDK_INT);

        // The wall-clock time in milliseconds is taken when the parameters are built, so every
        // report gets its own value.
        properties.put(DeviceReportKeys.CURRENT_TIME, System.currentTimeMillis());
        properties.put(DeviceReportKeys.GUID, SdkConfigHelper.getGuid());
        properties.put(DeviceReportKeys.APP_PACKAGE, DeviceInfo.getAppPackageName());

        return properties;
    }
}
