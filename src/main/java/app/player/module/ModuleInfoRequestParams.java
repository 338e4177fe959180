/*
 * Builds the query URL for a module config request. buildRequestUrl adds the module name and
 * version to the base URL, along with app, SDK and device facts read from DeviceInfo,
 * SdkConfigHelper, PlayerVersion and Build. Each value is fetched fresh on every call, so two URLs
 * built for the same module still differ in randnum and any value that has changed.
 */
package app.player.module;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.player.common.utils.UrlParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 模块请求参数
 */

public final class ModuleInfoRequestParams {
    public static final String LOG_TAG = "TPModuleU[TVKModuleInfoRequestParams]";

    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String APP_VERSION_BUILD = "app_version_build";
    public static final String SO_NAME = "so_name";
    public static final String SO_VER = "so_ver";
    public static final String APP_ID = "app_id";
    public static final String SDK_VERSION = "sdk_version";
    public static final String IMSI = "imsi";
    public static final String MAC = "mac";
    public static final String CPU_CORE_COUNT = "numofcpucore";
    public static final String CPU_FREQ = "cpufreq";
    public static final String CPU_ARCH = "cpuarch";
    public static final String MARKET_ID = "market_id";
    public static final String RAND_NUM = "randnum";
    public static final String MODEL = "model";
    public static final String SYS_VER = "sysver";
    public static final String QQ = "qq";
    public static final String DEVICE_ID = "device_id";
    public static final String GUID = "guid";
    public static final String PLATFORM = "platform";
    public static final String SDTFROM = "sdtfrom";

    /**
     * Kept for the DeviceInfo lookups that need a Context.
     */
    public Context context;

    public ModuleInfoRequestParams(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Parameters are added in a fixed order, and the values pass to UrlParamsBuilder as the
     * private getters return them.
     */
    public String buildRequestUrl(String configUrl, String moduleName
            , String moduleVersion) {
        return new UrlParamsBuilder()
                .setBaseUrl(configUrl)
                .addParam(APP_VERSION_NAME, getAppVersionName())
                .addParam(APP_VERSION_BUILD, getAppVersionBuild())
                .addParam(SO_NAME, moduleName)
                .addParam(SO_VER, moduleVersion)
                .addParam(APP_ID, getSdkAppId())
                .addParam(SDK_VERSION, getSdkVersion())
                .addParam(IMSI, getImsi())
                .addParam(MAC, getMacAddress())
                .addParam(CPU_CORE_COUNT, getCpuCoreCount())
                .addParam(CPU_FREQ, getCpuFreq())
                .addParam(CPU_ARCH, getCpuArch())
                .addParam(MARKET_ID, getMarketId())
                .addParam(RAND_NUM, getRandNum())
                .addParam(MODEL, getModel())
                .addParam(SYS_VER, getSysVer())
                .addParam(QQ, getQq())
                .addParam(DEVICE_ID, getDeviceId())
                .addParam(GUID, getGuid())
                .addParam(PLATFORM, getPlatform())
                .addParam(SDTFROM, getSdtFrom())
                .build();
    }

    private String getAppVersionName() {
        // The value sent as app_version_name is the MD5 of the app version file, not text read
        // from it.
        return FileUtils2.computeMd5(DeviceInfo.getAppVersionFile(context));
    }

    private String getAppVersionBuild() {
        // Here the same file is read as an integer and sent in decimal form.
        return String.valueOf(FileUtils2.readFileAsInt(DeviceInfo.getAppVersionFile(context)));
    }

    private String getMacAddress() {
        return DeviceInfo.getMacAddress(context);
    }

    private String getImsi() {
        return DeviceInfo.getImsi(context);
    }

    private String getCpuCoreCount() {
        return String.valueOf(DeviceInfo.getCpuCoreCount());
    }

    private String getCpuFreq() {
        // Hertz are divided by 1000 with long division. For example, 1800000000 Hz is sent as
        // 1800000.
        return String.valueOf(DeviceInfo.getCpuFreqHz() / 1000L);
    }

    private String getCpuArch() {
        return String.valueOf(DeviceInfo.getCpuArchCode());
    }

    private String getMarketId() {
        return String.valueOf(DeviceInfo.getMarketId(context));
    }

    private String getGuid() {
        return SdkConfigHelper.getGuid();
    }

    private String getDeviceId() {
        return DeviceInfo.getDeviceId(context);
    }

    private String getQq() {
        return SdkConfigHelper.getQq();
    }

    private String getRandNum() {
        // Math.random gives a double in [0, 1), for example "0.4127…". This makes each request URL
        // distinct.
        return String.valueOf(Math.random());
    }

    private String getSysVer() {
        return Build.VERSION.RELEASE;
    }

    private String getModel() {
        String sModel = Build.MODEL;
        try {
            // Only the model is URL-encoded in this class. For example, "Pixel 7" becomes
            // "Pixel+7".
            sModel = URLEncoder.encode(sModel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is always available on Android, so this fallback only keeps the method total.
            sModel = "unknown";
        }

        return sModel;
    }

    private String getPlatform() {
        return PlayerVersion.getPlatform();
    }

    private String getSdtFrom() {
        return PlayerVersion.getSdtfrom();
    }

    private String getSdkVersion() {
        return PlayerVersion.getVersionName();
    }

    private String getSdkAppId() {
        return PlayerVersion.getAppId();
    }
}
