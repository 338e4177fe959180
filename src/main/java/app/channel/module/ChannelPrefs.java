/*
 * Reads and writes channel and debug settings in SharedPreferences through static helpers, with no
 * state of its own. Most calls go through getPrefs, which hands back CommonUtils2.getPrefs(). The
 * channel version head instead opens the file named sp_config from the application context.
 * Setters use apply, so writes are queued asynchronously rather than committed before returning.
 * Push records are stored as one serialized string, which getPushRecords and savePushRecords read
 * and replace as a whole.
 */
package app.channel.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.PushRecord;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import java.util.List;

/**
 * 页面偏好设置管理类
 */
public class ChannelPrefs {
    /** 获取SharedPreferences */
    public static SharedPreferences getPrefs() {
        return CommonUtils2.getPrefs();
    }

    /** 是否启用频道栏皮肤 */
    public static boolean isChannelBarSkinEnabled() {
        // Stays false unless DeviceConfig.isDebugMode() holds, whatever the stored flag says; the
        // flag itself defaults to false when never written. The year and flower egg switches below
        // follow the same rule.
        return DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("sp_enable_channel_bar_skin", false);
    }

    /** 是否启用频道栏皮肤年份 */
    public static boolean isChannelBarSkinYearEnabled() {
        return DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("sp_enable_channel_bar_skin_year", false);
    }

    /** 获取频道版本头 */
    public static String getChannelVersionHead(String channelId) {
        // The channel id is appended with no separator, so channel "abc" reads key
        // channel_version_headabc; a missing key yields an empty string.
        return CommonUtils2.getApplication()
                .getSharedPreferences("sp_config", Context.MODE_PRIVATE)
                .getString("channel_version_head" + channelId, "");
    }

    /** 设置频道版本头 */
    public static void setChannelVersionHead(String channelId, String version) {
        CommonUtils2.getApplication()
                .getSharedPreferences("sp_config", Context.MODE_PRIVATE)
                .edit()
                .putString("channel_version_head" + channelId, version)
                .apply();
    }

    /** 获取栏皮肤类型 */
    public static int getBarBackgroundType() {
        // Returns 3 until some value has been stored under bar_background_type.
        return CommonUtils2.getPrefs().getInt("bar_background_type", 3);
    }

    /** 是否启用城市位置模拟 */
    public static boolean isCityLocAnalogEnabled() {
        return getPrefs().getBoolean(PrefKeys.prefEnableCityLocAnalog, false);
    }

    /** 获取模拟城市代码 */
    public static String getAnalogCityCode() {
        return getPrefs().getString(PrefKeys.prefAnalogCityCode, "");
    }

    /** 设置模拟城市代码 */
    public static void setAnalogCityCode(String code) {
        getPrefs().edit().putString(PrefKeys.prefAnalogCityCode, code).apply();
    }

    /** 设置模拟延迟时间 */
    public static void setAnalogDelayTime(String delay) {
        // The delay arrives as a String but is stored as an int, so readers of this key must use
        // getInt.
        getPrefs().edit().putInt(PrefKeys.prefAnalogDelayTime, StringUtils.parseInt(delay, 2)).apply();
    }

    /** 设置推送类型 */
    public static void setPushType(String type) {
        getPrefs().edit().putInt(PrefKeys.prefPushType, StringUtils.parseInt(type, 0)).apply();
    }

    /** 获取推送记录（时间线） */
    public static List<PushRecord> getPushRecords() {
        try {
            // Returns null when nothing is stored, and also when reading or deserializing throws,
            // since the exception is swallowed; callers must handle null.
            String json = getPrefs().getString(PrefKeys.prefPushRecordForTimeline, "");
            if (!StringUtils.isEmpty(json)) {
                return (List<PushRecord>) FileUtils2.deserialize(json);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /** 保存推送记录 */
    public static void savePushRecords(List<PushRecord> records) {
        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            // A null or empty list removes the key instead of storing it, so a later
            // getPushRecords returns null rather than an empty list.
            if (records != null && !records.isEmpty()) {
                editor.putString(PrefKeys.prefPushRecordForTimeline, FileUtils2.serialize(records));
            } else {
                editor.remove(PrefKeys.prefPushRecordForTimeline);
            }
            editor.apply();
        } catch (Exception e) {
        }
    }


    /** 是否启用彩蛋 */
    public static boolean isFlowerEggEnabled() {
        return DeviceConfig.isDebugMode() && CommonUtils2.getPrefs().getBoolean("sp_flower_egg_current", false);
    }
}
