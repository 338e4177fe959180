/*
 * Reads push-related settings from the remote config JSON into a RemoteConfig and copies them into
 * the static switches of NotifySwitchChecker and IgnoreBatteryOptChecker. parseRemoteConfig fills
 * the RemoteConfig and also stores the sticky-notification default, syncing it into the settings
 * model. applyRemoteConfig, or its alias refreshRemoteConfig, then converts day counts to
 * milliseconds for the checkers, which see new values only once it runs after parsing. The
 * remaining helpers copy the notify-switch fields between configs and commit a sticky-notification
 * preference edit on a background pool.
 */
package push.prompt;

import android.content.SharedPreferences;

import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.RemoteConfig;

import app.prefs.AppInitConfig;
import app.prefs.SettingStore;
import app.setting.cache.SettingManager;
import app.log.upload.UploadLog;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import org.json.JSONObject;

public class PushRemoteConfigHandler {

    public static final String TAG = "PushRemoteConfigHandler";

    /**
     * 解析push相关配置
     */
    public static void parseRemoteConfig(JSONObject obj, RemoteConfig remoteConfig) {

        try {
            if (obj == null || remoteConfig == null) return;

            // Without a "pushInfo" key nothing is read, including the top-level
            // sticky-notification keys below.
            if (!obj.has("pushInfo")) return;

            if (obj.has("isStickNotifyDefaultShowing")) { //开启了常驻通知默认显示配置
                // optInt yields 0 when the value is not a number.
                int defaultShowing = obj.optInt("isStickNotifyDefaultShowing");
                AppInitConfig.setIntByKey("stick_notify_default_showing", defaultShowing);
                remoteConfig.setIsStickNotifyDefaultShowing(defaultShowing);
                // The value goes back through the RemoteConfig getter, so the sync uses whatever
                // that getter returns after the set.
                syncStickNotifySetting(remoteConfig.getIsStickNotifyDefaultShowing());
            }

            if (obj.has("isStickNotifyForcedOff")) {
                remoteConfig.setIsStickNotifyForcedOff(obj.optInt("isStickNotifyForcedOff"));
            }

            JSONObject pushInfo = obj.optJSONObject("pushInfo");
            // A "pushInfo" that is not a JSON object gives null here, and its keys are skipped.
            if (pushInfo != null) {

                if (pushInfo.has("allowCheckSystemNotifySwitch")) { //开启了检测系统通知开关
                    // getInt throws on a non-integer value; the outer catch then logs and skips
                    // every key after it, while keys already set keep their new values.
                    remoteConfig.setAllowCheckSystemNotifySwitch(pushInfo.getInt("allowCheckSystemNotifySwitch"));
                }

                if (pushInfo.has("checkNotifySwitchIntervalDays")) { // 开启了检测系统通知开关时间间隔（天）
                    remoteConfig.setCheckNotifySwitchIntervalDays(pushInfo.getInt("checkNotifySwitchIntervalDays"));
                }

                if (pushInfo.has("allowCheckIgnoreBatteryOpt")) { // 开启检测后台白名单
                    remoteConfig.setAllowCheckIgnoreBatteryOpt(pushInfo.getInt("allowCheckIgnoreBatteryOpt"));
                }

                if (pushInfo.has("checkIgnoreBatteryOptIntervalDays")) { //开启检测后台白名单间隔时间（天）
                    remoteConfig.setCheckIgnoreBatteryOptIntervalDays(pushInfo.getInt("checkIgnoreBatteryOptIntervalDays"));
                }

            }

        } catch (Exception e) {

            UploadLog.logWarning(TAG, "Parse Push Related MainProcess RemoteConfig Exception:", e);
        }
    }


    public static void applyRemoteConfig(RemoteConfig remoteConfig) {

        if (remoteConfig == null) return;

        // The switch is on only for exactly 1; 0, 2 or any other value turns it off.
        NotifySwitchChecker.allowCheck = (remoteConfig.getAllowCheckSystemNotifySwitch() == 1);
        // 24L makes the product long: 30 days gives 2,592,000,000 ms, more than an int can hold.
        NotifySwitchChecker.checkIntervalMs = remoteConfig.getCheckNotifySwitchIntervalDays() * 24L * 3600 * 1000;

        IgnoreBatteryOptChecker.allowCheck = (remoteConfig.getAllowCheckIgnoreBatteryOpt() == 1);
        IgnoreBatteryOptChecker.checkIntervalMs = remoteConfig.getCheckIgnoreBatteryOptIntervalDays() * 24L * 3600 * 1000;

    }

    public static void refreshRemoteConfig(RemoteConfig remoteConfig) {
        applyRemoteConfig(remoteConfig);
    }

    public static void copyPushSettings(RemoteConfig targetConfig, RemoteConfig newConfig) {

        if (targetConfig == null || newConfig == null) return;

        try {
            // Only the two notify-switch fields are copied; battery-optimization and
            // sticky-notification fields in targetConfig stay as they were.
            targetConfig.setAllowCheckSystemNotifySwitch(newConfig.getAllowCheckSystemNotifySwitch());
            targetConfig.setCheckNotifySwitchIntervalDays(newConfig.getCheckNotifySwitchIntervalDays());
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "Update Push Related Old RemoteConfig Exception:", e);
        }
    }

    public static void commitStickNotifySetting(final SharedPreferences.Editor finalEditor) {
        String taskName = "SpSetting#setIfStickNotify";
        // commit() writes synchronously, so it runs on the network pool rather than on the
        // caller's thread; the caller must have put its changes into the editor first.
        TaskDispatcher.runOnNetworkPool(new NamedTask(taskName) {
            @Override
            public void run() {
                finalEditor.commit();
                UploadLog.logInfo(TAG, "Push Sticky Notification Setting Changed. Commit Finish. Now Restarting Push Process...");
            }
        });
    }

    private static final String SETTING_KEY_IF_STICK_NOTIFY = "setting_key_if_stick_notify";

    public static void syncStickNotifySetting(int serverRule) {
        SharedPreferences prefs = SettingStore.getPrefs();

        // A stored user setting wins: the server default applies only while this key is absent.
        if (prefs.contains(SETTING_KEY_IF_STICK_NOTIFY)) {
            return;
        }

        SettingInfo settings = SettingManager.getInstance().getModel();
        boolean ifStickNotify = settings.isIfStickNotify();
        // Only a rule of exactly 1 means on: rule 1 with the model off turns it on, rule 0 with it
        // on turns it off, and matching values are left alone.
        boolean shouldUpdate = serverRule == 1 ? true : false;
        if (ifStickNotify != shouldUpdate) {
            settings.setIfStickNotify(shouldUpdate);
        }
    }
}
