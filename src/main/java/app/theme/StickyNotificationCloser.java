/*
 * Tracks a two-step user dismissal of the sticky notification in the sp_pushMsg preferences. A
 * first close sets a stopped flag with a timestamp; a second close while the flag is set disables
 * the feature in the settings. shouldShow returns true only while a recorded stop is under 72
 * hours old, and isStickyEnabled is its negation. The flag is not cleared when the 72 hours pass,
 * so a later click still counts as the second one.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.valtalio.CommonParams;
import app.prefs.SettingStore;
import app.setting.cache.SettingManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.log.upload.UploadLog;

/**
 * 通知栏用户关闭功能
 */
public class StickyNotificationCloser {
    /**
     * 一小时的毫秒数
     */
    public static final long STOP_DURATION_MS = 1000L * 60 * 60;

    // 用于记录是否点击了通知栏的关闭
    public static final String KEY_HAVE_STOPPED = "key_sticky_noti_have_stopped";
    /**
     * 用户点击了通知栏关闭的时候记录一下时间，超过72小时恢复通知栏的显示
     */
    public static final String KEY_STOP_TIME = "key_sticky_noti_stop_time";

    /**
     * 判断通知栏是否处于用户临时关闭状态
     */
    public static boolean shouldShow() {
        // No recorded stop returns false straight away, before the stop time is read.
        boolean result = hasStopped();
        if (!result) {
            return false;
        }

        // 72小时后恢复显示
        result = isTemporaryStopExpired();
        if (result) {
            // 恢复显示
            UploadLog.logInfoAlt("StickyNotification", "72H after user temporary close, restore showing.");
            return false;
        }
        return true;
    }

    /**
     * 重置用户点击（显性）关闭的标记
     */
    public static void clearTemporaryStop() {
        setStopped(false);
    }

    /**
     * 永久关闭通知栏功能
     */
    public static void closePermanently() {
        // Clears the temporary flag first, then turns the setting off in both the in-memory model
        // and the stored settings.
        clearTemporaryStop();
        SettingManager.getInstance().getModel().setStickNotify(false);
        SettingStore.setStickNotify(false);
        CommonParams.reportEventNoPropsForced(
                Application.getInstance(),
                "boss_stick_notification_closed");
    }

    public static boolean isTemporaryStopExpired() {
        long stopTime = getStopTime();
        long now = System.currentTimeMillis();
        // Integer division floors to whole hours. Example: a stop 71.5 hours ago gives 71, not
        // expired; 72.0 hours gives 72, expired. An unset stop time of 0 gives a very large value
        // and counts as expired.
        long hours = (now - stopTime) / STOP_DURATION_MS;

        return hours >= 72;
    }

    public static boolean isStickyEnabled(){
        // Returns the opposite of shouldShow.
        return !StickyNotificationCloser.shouldShow();
    }

    /**
     * 用户点击关闭：第一次暂停72小时，第二次永久关闭
     */
    public static void onUserClickClose() {
        // The flag alone decides the branch, whether or not the 72 hours have passed.
        boolean hasStopedNotification = hasStopped();
        if (hasStopedNotification) {
            UploadLog.logInfoAlt("StickyNotification", "User click close two times, disable feature!");
            closePermanently();
        } else {
            UploadLog.logInfoAlt("StickyNotification", "User click temporary close, stop for 72 hours.");
            setStopped(true);
        }
    }

    public static boolean hasStopped() {
        final Context context = Application.getInstance();
        SharedPreferences pref = context.getSharedPreferences(
                "sp_pushMsg", Context.MODE_PRIVATE);
        return pref.getBoolean(KEY_HAVE_STOPPED, false);
    }

    public static long getStopTime() {
        final Context context = Application.getInstance();
        SharedPreferences pref = context.getSharedPreferences(
                "sp_pushMsg", Context.MODE_PRIVATE);
        return pref.getLong(KEY_STOP_TIME, 0);
    }

    public static void setStopped(boolean stopped) {
        final Context context = Application.getInstance();
        final SharedPreferences.Editor editor = context.getSharedPreferences(
                "sp_pushMsg",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_HAVE_STOPPED, stopped);
        // The stop time is written only when stopping; clearing leaves the old time, which
        // hasStopped then makes irrelevant.
        if (stopped) {
            editor.putLong(KEY_STOP_TIME, System.currentTimeMillis());
        }
        editor.apply();
        // The same editor is committed once more on the network pool after apply().
        TaskDispatcher.runOnNetworkPool(new NamedTask("SaveUserStopStickyNoti") {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

}
