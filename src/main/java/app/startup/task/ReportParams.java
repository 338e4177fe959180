/*
 * Static builders for extra reporting parameters, each filling a fresh ParamsBuilder and returning
 * its getParams3 map. Login parameters hold the openid, cookie, install channel and lite shell
 * state. Device parameters hold the OAID, the guest user id and, below Android 10, the IMEI.
 * Global parameters hold the A/B bucket info, the launch source, the session start values and
 * BeaconManager's old and new Qimei.
 */
package app.startup.task;

import android.os.Build;

import com.tencent.news.shell.ShellConfig;
import com.tencent.news.system.Application;

import app.common.utils.CommonUtils2;
import app.crashreport.OaidManager;
import app.crashreport.SessionParamsProvider;
import app.device.DeviceUtils2;
import app.device.NewsInstallChannelUtil;
import app.launch.source.IconSource;
import app.valtalio.BeaconManager;
import app.valtalio.CommonParams;
import app.params.ParamsBuilder;
import app.screenshot.abtest.AbTestBucketManager;
import app.user.session.UserInfoManager;

import java.util.Map;

/**
 * 获取统计上报额外参数
 */
public class ReportParams {


    public static Map<String, Object> buildLoginParams() {
        ParamsBuilder params = new ParamsBuilder();

        params.put("hw_openid", (Object) CommonParams.getHuaweiOpenid());

        params.put("login_cookie", (Object) UserInfoManager.buildCookieString());

        // 打包渠道
        params.put("store", (Object) NewsInstallChannelUtil.getChannel());
        // lite
        params.put("is_lite", (Object) ShellConfig.lite_state);
        params.put("lite_ver", (Object) ShellConfig.lite_version);

        return params.getParams3();
    }

    public static Map<String, Object> buildDeviceParams() {
        // oaid
        ParamsBuilder params = new ParamsBuilder();

        String oaid = OaidManager.getInstance().getOaid();

        params.put("hw_oaid", (Object) oaid);

        // guest id
        params.put("suid", (Object) UserInfoManager.getGuestUserId());

        // IMEI is added only below API 29 (Android Q); on newer systems the key is left out
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            params.put("imei", (Object) DeviceUtils2.getImei());
        }

        return params.getParams3();
    }

    /**
     * 获取全局参数
     *
     * @return 全局参数map
     */
    public static Map<String, Object> buildGlobalParams() {
        ParamsBuilder builder = new ParamsBuilder();
        // global_info is sent only from the main process, and only while enable_datong_real_time
        // is false or unset in the common prefs.
        if (Application.getInstance().isMainProcess()) {
            if (!CommonUtils2.getPrefs().getBoolean("enable_datong_real_time", false)) {
                builder.put("global_info", (Object) AbTestBucketManager.getPersistedBucket());
            }
        }
        builder.put("page_start_from", (Object) IconSource.getSource());
        // The start values come from the shared SessionParamsProvider singleton, the same instance
        // InitDatongTask passes to ReportManager.
        SessionParamsProvider s = SessionParamsProvider.getInstance();
        builder.put("start_extras", (Object) s.getAlwaysFinish());
        builder.put("start_aid", (Object) s.getVersionCode());
        builder.put("start_atype", (Object) s.getApkModifyTime());
        builder.put("start_pluginext", (Object) s.getExtInfo());
        // Both Qimei values are read from BeaconManager at call time, which InitBeaconTask
        // updates.
        builder.put("qimei", (Object) BeaconManager.getInstance().getOldQimei());
        builder.put("qimei36", (Object) BeaconManager.getInstance().getNewQimei());
        return builder.getParams3();
    }
}
