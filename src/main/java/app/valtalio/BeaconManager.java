/*
 * Sends analytics events through UserAction and keeps the user id and the Qimei ids up to date in
 * the reporting library. Events travel from trackCustomEvent, through a network-pool task, to
 * report, reportWithFallback and sendAction. When a send fails and the remote fail-report switch
 * is on, a warning is logged and a separate forced event records the failed name. The single
 * instance, built lazily through InstanceHolder, subscribes to account events to refresh the user
 * id. It also caches the old and new Qimei in prefs behind synchronized accessors.
 */
package app.valtalio;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.PushSpHelper;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.common.utils.CommonUtils2;
import app.common.utils.StackTraceUtils;
import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.device.DeviceUtils2;
import app.user.session.UserInfoManager;
import tips.toast.TipsToast2;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BeaconManager {

    public static final String TAG = "BeaconManager";

    /**
     * Loaded from prefs when the instance is built. updateQimei replaces it only with a non-empty
     * value.
     */
    public String oldQimei = PushSpHelper.getQimei();

    public String newQimei = PushSpHelper.getQimeiNew();

    /**
     * The holder class is initialised on first use, so the instance and its account subscription
     * are created then.
     */
    public static class InstanceHolder {
        public static BeaconManager instance = new BeaconManager();

        public static BeaconManager getInstance() {
            return instance;
        }
    }

    public static boolean report(String event, boolean isPage, Map info) {
        return reportWithFallback(event, isPage, info);
    }

    /**
     * 灯塔上报失败数据上报开关，受动态开关控制
     *
     * @return false 不上报，true 上报
     */
    public static boolean isFailReportEnabled() {
        // The default of 0 keeps failure reporting off unless the remote value is exactly 1.
        return RemoteValuesHelper.get("android_enable_beacon_fail_report", 0) == 1;
    }

    /**
     * 是否开启灯塔的“实时上报”配置，仅用于调试灯塔
     *
     * @return true 实时上报，false 本地上报
     */
    public static boolean isRealTimeEnabled() {
        // Never true outside debug mode, whatever the pref holds.
        return DeviceConfig.isDebugMode()
                && CommonUtils2.getPrefs().getBoolean("enable_beacon_real_time", false);
    }

    public static boolean isBeaconEnabled() {
        // The default of 1 keeps reporting on unless the remote value is set to something other
        // than 1.
        return RemoteValuesHelper.get("enable_beacon_report", 1) == 1;
    }

    public static BeaconManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized String getNewQimei() {
        // Returns an empty string rather than null before any Qimei is known.
        return StringUtils.nullToEmpty(newQimei);
    }


    public void updateUserId() {
        try {
            String currentUserId = UserInfoManager.getEncodedUin();
            if (StringUtils.isEmpty(currentUserId)) {
                // An empty uin is reported as the fixed id "nobody", so the library never receives
                // an empty user id.
                currentUserId = "nobody";
            }

            BeaconReport.getInstance().setUserID(currentUserId);
        } catch (Exception e) {
            // Errors from reading or setting the id are printed and not rethrown.
            e.printStackTrace();
        }
    }


    public BeaconManager() {
        // The subscription lives as long as the singleton. Only account event types 0 and 4
        // re-send the user id; all other types are ignored.
        StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                if (accountEvent.eventType == 4 ||
                        accountEvent.eventType == 0) {
                    updateUserId();
                }
            }
        });
    }

    public static boolean reportWithFallback(String event, boolean isPage, Map<String, String> info) {
        boolean success = sendAction(event, isPage, info);
        // The fallback runs only when the send failed and the switch is on. The return value is
        // still the original result, so callers see false.
        if (isFailReportEnabled() && !success) {
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showTips("灯塔上报失败：" + event);
            }
            UploadLog.logWarning(TAG, "灯塔上报失败：" + event);
            PropertiesSafeWrapper extValues = new PropertiesSafeWrapper();
            extValues.put("eventName", event);
            // The forced report of boss_beacon_report_failed carries the failed event's name under
            // eventName.
            CommonParams.reportEventForced(CommonUtils2.getApplication(), "boss_beacon_report_failed", extValues);
        }
        isRealTimeEnabled();
        return success;
    }

    public void setOmgIds(String alveRex, String omgBizId) {
        try {
            Map<String, String> params = new HashMap<>();
            // Empty ids are left out of the map, while devid from DeviceUtils2.getImei() is always
            // added.
            if (!StringUtils.isEmpty(alveRex)) {
                params.put("alverex", alveRex);
            }
            if (!StringUtils.isEmpty(omgBizId)) {
                params.put("omgbizid", omgBizId);
            }
            params.put("devid", DeviceUtils2.getImei());
            BeaconReport.getInstance().setAdditionalParams(params);
            BeaconReport.getInstance().setAlveRex(alveRex);
        } catch (Exception e) {
            // Errors while setting the params are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 灯塔收集数据
     */
    public static boolean sendAction(String event, boolean isPage, Map<String, String> info) {
        boolean success = false;
        if (DeviceConfig.isDebugMode()) {
            CommonUtils2.getPrefs().getBoolean("key_enable_boss_logcat", false);
        }
        try {
            // The last argument is true for page events, and for every event while real-time debug
            // reporting is on.
            success = UserAction.onUserAction(event, true, -1, -1, info,
                    true, isPage || isRealTimeEnabled());
        } catch (Exception e) {
            // A thrown exception is logged with its stack trace and success stays false, which
            // sends the caller down the fallback path in reportWithFallback.
            UploadLog.logWarning(TAG, "灯塔上报失败：" + event + ", " + StackTraceUtils.getStackTraceString(e));
        }

        return success;
    }

    public synchronized void updateQimei(@Nullable Qimei qimei) {
        if (qimei == null) {
            return;
        }
        // The old and new ids are handled separately. Each is saved to prefs only when non-empty,
        // so an empty value from the library never wipes a cached id.
        String oq = qimei.getQimeiOld();
        if (!StringUtils.isEmpty(oq)) {
            oldQimei = oq;
            PushSpHelper.setQimei(oldQimei);
        }
        String nq = qimei.getQimeiNew();
        if (!StringUtils.isEmpty(nq)) {
            newQimei = nq;
            PushSpHelper.setQimeiNew(newQimei);
        }
    }

    public synchronized String getOldQimei() {
        return StringUtils.nullToEmpty(oldQimei);
    }

    /**
     * 在后台任务中上报灯塔自定义事件
     */
    public static void trackCustomEvent(final Context context, final String event,
                                        final boolean isPage, final Map<String, String> properties) {
        // The switch is checked on the calling thread, while the send itself runs on the network
        // pool.
        if (!BeaconManager.isBeaconEnabled()) {
            return;
        }
        TaskDispatcher.runOnNetworkPool(new NamedTask("Boss#trackCustomEventImpl", 1) {
            @Override
            public void run() {
                // The caller's properties and the common params built for this event are combined
                // in one ReportParams map before reporting.
                BeaconManager.report(event, isPage, new ReportParams().putAll4(properties)
                        .putAll4(CommonParams.buildEventParams(context, event)).getParams());
            }
        });
    }

    /**
     * 把 {@link Properties} 转成 Map 后上报灯塔自定义事件
     */
    public static void trackCustomEvent(final Context context, final String event,
                                        final boolean isPage, final Properties properties) {
        if (!BeaconManager.isBeaconEnabled()) {
            return;
        }
        // Null properties report nothing here, even though toMap would accept null.
        if (properties == null) {
            return;
        }
        trackCustomEvent(context, event, isPage, toMap(properties));
    }


    /**
     * 把{@link Properties} 转化成 {@link Map} 无空对象
     *
     * @param properties Properties
     * @return Map<String, String>
     */
    @NonNull
    public static Map<String, String> toMap(@Nullable Properties properties) {
        // Always returns a map, which is empty for null input.
        Map<String, String> info = new HashMap<>();
        if (properties == null) {
            return info;
        }
        List<Map.Entry<Object, Object>> entries = new ArrayList<>(properties.entrySet());
        for (Map.Entry<Object, Object> entry : entries) {
            // Entries with a null key or value are skipped, and the rest are turned into strings.
            // For example, an Integer 5 under "count" becomes "count" -> "5".
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            info.put(entry.getKey().toString(), entry.getValue().toString());
        }
        return info;
    }


}
