/*
 * Keeps red packet feature state in the "SpRedpacket" preferences file. This includes daily icon
 * show counts, display wording, packet and card counts tied to an openId, once-only popup flags,
 * day stamps for claims and dialogs, new-user daily settings and debug switches. Counters are
 * updated by reading the current value and writing that value plus one with apply(). Day-scoped
 * checks work in two ways: icon counts use a key suffixed with today's yyyy-MM-dd text, while
 * claim and dialog checks store a millisecond timestamp and test it with DateUtils.isToday. The
 * guide-success and share flags are keyed per device level and bypassed when both
 * DeviceConfig.isDebugMode() and isDebug() are true.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;

/**
 * 红包业务sp操作类
 */

public class RedPacketPrefs {
    /**
     * PREF_NAME and SP_NAME hold the same file name; getPrefs uses PREF_NAME.
     */
    public static final String PREF_NAME = "SpRedpacket";
    public static final String SP_NAME = "SpRedpacket";

    public static SharedPreferences getPrefs() {
        return CommonUtils2.getApplication().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 一个引导红包资格的图标
     */
    //显示次数
    public static final String KEY_ICON_SHOW_TIMES_PREFIX = "IconShowTimesPrefix";
    /**
     * Reads only today's counter. Because the key embeds getTodayDate(), the count starts from 0
     * on each new calendar day, and nothing in this class removes earlier days' keys.
     */
    public static int getIconShowTimes() {
        String key = KEY_ICON_SHOW_TIMES_PREFIX + getTodayDate();
        return getPrefs().getInt(key, 0);
    }
    //显示次数
    public static void resetIconShowTimes() {
        // Resets today's key only; counts stored under other days are unaffected.
        String key = KEY_ICON_SHOW_TIMES_PREFIX + getTodayDate();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, 0);
        edit.apply();
    }

    //显示次数自增
    public static void incrementIconShowTimes() {
        // With today's count at 2, this writes 3 under today's key.
        String key = KEY_ICON_SHOW_TIMES_PREFIX + getTodayDate();
        int showTimes = getIconShowTimes();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, showTimes + 1);
        edit.apply();
    }

    //缺省情况显示的文案
    public static final String KEY_WORDING_NONE = "WordingNone";
    public static String getWordingNone() {
        return getPrefs().getString(KEY_WORDING_NONE, "");
    }

    public static void setWordingNone(String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(KEY_WORDING_NONE, value);
        edit.apply();
    }

    //有红包或者卡券情况显示的文案
    public static final String KEY_WORDING_HAVE = "WordingHave";
    public static String getWordingHave() {
        return getPrefs().getString(KEY_WORDING_HAVE, "");
    }

    public static void setWordingHave(String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(KEY_WORDING_HAVE, value);
        edit.apply();
    }

    //总显示次数
    public static final String KEY_ALL_SHOW_COUNT = "AllShowCount";
    /**
     * Unlike the icon count, this total is not day-scoped, and nothing in this class resets it.
     */
    public static int getAllShowCount() {
        return getPrefs().getInt(KEY_ALL_SHOW_COUNT, 0);
    }

    public static void incrementAllShowCount() {
        int showTimes = getAllShowCount();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(KEY_ALL_SHOW_COUNT, showTimes + 1);
        edit.apply();
    }

    // 红包、卡券、openId的数据更新在缓存
    public static final String KEY_PACKET_COUNT = "PacketCount";
    public static final String KEY_CARD_COUNT = "CardCount";
    public static final String KEY_OPENID = "Openid";
    /**
     * Stores the counts together with the openId they belong to, so getPacketInfo can reject them
     * for a different account.
     */
    public static void savePacketInfo(int packetCount, int cardCount, String openId) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(KEY_PACKET_COUNT, packetCount);
        edit.putInt(KEY_CARD_COUNT, cardCount);
        edit.putString(KEY_OPENID, openId);
        edit.apply();
    }

    /**
     * If a non-blank openId was stored and differs from the argument, returns (0, 0): stored "a"
     * and asked "b" gives (0, 0). When the stored id is empty or blank, the stored counts are
     * returned for any openId, including null.
     */
    public static Pair<Integer, Integer> getPacketInfo(String openId) {
        String preOpenId = getPrefs().getString(KEY_OPENID, "");
        //若更换了账号，则红包和卡券的数量视为0
        if(preOpenId != null && preOpenId.trim().length() > 0 && !preOpenId.equals(openId)) {
            return new Pair<>(0,0);
        }
        int packetCount = getPrefs().getInt(KEY_PACKET_COUNT, 0);
        int cardCount = getPrefs().getInt(KEY_CARD_COUNT, 0);
        return new Pair<>(packetCount, cardCount);
    }

    // 红包和卡券的数量清零
    public static void clearPacketInfo() {
        // Zeroes the counts but keeps the stored openId, so the account check in getPacketInfo
        // still applies.
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(KEY_PACKET_COUNT, 0);
        edit.putInt(KEY_CARD_COUNT, 0);
        edit.apply();
    }

    //红包引导成功弹窗，只显示一次
    public static final String KEY_GUIDE_SUCCESS_PREFIX = "GuideSuccessShown";
    /**
     * When DeviceConfig.isDebugMode() and isDebug() are both true, writes are skipped and
     * isGuideSuccessShown reports false, so the popup is treated as never shown.
     */
    public static void setGuideSuccessShown(boolean shown) {
        if (DeviceConfig.isDebugMode() && isDebug()) {
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(getGuideSuccessKey(), shown);
        edit.apply();
    }

    public static boolean isGuideSuccessShown() {
        if (DeviceConfig.isDebugMode() && isDebug()) {
            return false;
        }
        return getPrefs().getBoolean(getGuideSuccessKey(), false);
    }

    /**
     * Goes through setGuideSuccessShown, so in the debug bypass case nothing is written.
     */
    public static void clearGuideSuccessShown() {
        RedPacketPrefs.setGuideSuccessShown(false);
    }

    /**
     * Appends DeviceConfig.getDeviceLevel(), so each device level keeps its own flag.
     */
    public static String getGuideSuccessKey() {
        return KEY_GUIDE_SUCCESS_PREFIX + DeviceConfig.getDeviceLevel();
    }

    //挂件是否展示
    public static final String KEY_USER_CENTER_SWITCH = "UserCenterSwitch";
    /**
     * Exceptions while writing are printed and swallowed, leaving the previous value in place.
     */
    public static void setUserCenterSwitch(boolean open) {
        try {
            SharedPreferences.Editor edit = getPrefs().edit();
            edit.putBoolean(KEY_USER_CENTER_SWITCH, open);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUserCenterSwitch() {
        return getPrefs().getBoolean(KEY_USER_CENTER_SWITCH, false);
    }


    //记录用户上次是否领取红包了
    public static final String KEY_HAD_GET = "red_packet_had_get_v1";
    /**
     * Defaults to true when never written. recordHadGet sets it to false and stamps the time;
     * markHadGet sets it back to true.
     */
    public static boolean isHadGet() {
        return getPrefs().getBoolean(KEY_HAD_GET, true);
    }
    public static void recordHadGet() {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(KEY_HAD_GET_DAY, System.currentTimeMillis());
        edit.putBoolean(KEY_HAD_GET, false);
        edit.apply();
    }

    public static void markHadGet(){
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(KEY_HAD_GET, true);
        edit.apply();
    }
    //记录用户上次领取红包的时间（天）
    public static final String KEY_HAD_GET_DAY = "red_packet_had_get_day_v1";
    /**
     * A missing stamp reads as 0, which DateUtils.isToday reports as not today.
     */
    public static boolean isHadGetToday() {
        return DateUtils.isToday(getPrefs().getLong(KEY_HAD_GET_DAY, 0));
    }

    //记录新用户分享朋友之道领取红包弹框是否在今天弹过
    public static final String KEY_DIALOG_SHOW_DAY = "red_packet_dialog_show_day_v1";
    public static final String KEY_DIALOG_SHOW_TIMES = "red_packet_dialog_show_times_v1";
    /**
     * Stamps the current time and increments a counter that is not day-scoped;
     * resetDialogShowTimes is its only reset in this class.
     */
    public static void recordDialogShown() {
        int times = getDialogShowTimes();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(KEY_DIALOG_SHOW_DAY, System.currentTimeMillis());
        edit.putInt(KEY_DIALOG_SHOW_TIMES, times + 1);
        edit.apply();
    }

    //记录新用户分享朋友之道领取红包弹框是否在今天弹过
    public static boolean isDialogShownToday() {
        return DateUtils.isToday(getPrefs().getLong(KEY_DIALOG_SHOW_DAY, 0));
    }

    public static int getDialogShowTimes() {
        return getPrefs().getInt(KEY_DIALOG_SHOW_TIMES, 0);
    }

    //重置新用户分享朋友之道领取红包弹框弹出次数
    public static void resetDialogShowTimes() {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(KEY_DIALOG_SHOW_TIMES, 0);
        edit.apply();
    }

    public static final String KEY_NEW_USER_DAY_COUNT = "new_user_day_count";
    public static final String KEY_NEW_USER_DAY_SWITCH = "newUserDaySwitch";

    //设置每日新用户红包的领取个数
    public static void setNewUserDayCount(String count) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(KEY_NEW_USER_DAY_COUNT, count);
        edit.apply();
    }

    //每日新用户红包领取开关
    public static boolean isNewUserDaySwitch() {
        return getPrefs().getBoolean(KEY_NEW_USER_DAY_SWITCH, false);
    }

    //获取每日新用户红包的领取个数
    public static String getNewUserDayCount() {
        // The count is kept as text, and "1" is returned when it was never set.
        return getPrefs().getString(KEY_NEW_USER_DAY_COUNT, "1");
    }

    //获取今日日期yyyy-MM-dd
    public static String getTodayDate() {
        // A new SimpleDateFormat is made per call, so no instance of that non-thread-safe class is
        // shared. It uses the device's default time zone, so the day boundary follows local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dateFormat.format(System.currentTimeMillis());
    }

    //记录朋友分享
    public static final String KEY_HONGBAO_SHARE_PREFIX = "GuideHongBaoShareShown";
    /**
     * Same pattern as setGuideSuccessShown: keyed per device level and skipped under the debug
     * bypass.
     */
    public static void setHongBaoShareShown(boolean shown) {
        if (DeviceConfig.isDebugMode() && isDebug()) {
            return;
        }
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(getHongBaoShareKey(), shown);
        edit.apply();
    }

    public static boolean isHongBaoShareShown() {
        if (DeviceConfig.isDebugMode() && isDebug()) {
            return false;
        }
        return getPrefs().getBoolean(getHongBaoShareKey(), false);
    }

    public static void clearHongBaoShareShown() {
        RedPacketPrefs.setHongBaoShareShown(false);
    }

    public static String getHongBaoShareKey() {
        return KEY_HONGBAO_SHARE_PREFIX + DeviceConfig.getDeviceLevel();
    }

    public static final String KEY_SIMULATION_USER_TAG = "sKeySimulationUserTag";
    public static int getSimulationUserTag() {
        return getPrefs().getInt(KEY_SIMULATION_USER_TAG, 0);
    }

    public static final String KEY_SIMULATION_USER = "sKeySimulationUser";
    /**
     * Each call with true increments KEY_SIMULATION_USER_TAG, so tag 2 becomes 3. A call with
     * false clears the flag but leaves the tag as it is.
     */
    public static void setSimulationUser(boolean isSimulation) {
        SharedPreferences.Editor edit = getPrefs().edit();
        if (isSimulation) {
            edit.putInt(KEY_SIMULATION_USER_TAG, getSimulationUserTag() + 1);
        }
        edit.putBoolean(KEY_SIMULATION_USER, isSimulation);
        edit.apply();
    }

    public static boolean isSimulationUser() {
        return getPrefs().getBoolean(KEY_SIMULATION_USER, false);
    }

    public static final String KEY_CUSTOM_USER = "sKeyCustomUser";
    public static void setCustomUser(boolean open) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(KEY_CUSTOM_USER, open);
        edit.apply();
    }

    public static boolean isCustomUser() {
        return getPrefs().getBoolean(KEY_CUSTOM_USER, false);
    }

    public static final String KEY_DEBUG = "debug";
    public static void setDebug(boolean open) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(KEY_DEBUG, open);
        edit.apply();
    }

    /**
     * Besides its own use, this flag gates the debug bypass of the once-only popup flags and is
     * returned by isTestCommentEnabled.
     */
    public static boolean isDebug() {
        return getPrefs().getBoolean(KEY_DEBUG, false);
    }

    public static final String KEY_DEBUG_RANDOM = "debugRandom";
    public static void setDebugRandom(boolean open) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(KEY_DEBUG_RANDOM, open);
        edit.apply();
    }
    public static boolean isDebugRandom() {
        return getPrefs().getBoolean(KEY_DEBUG_RANDOM, false);
    }

    public static final String KEY_RESET_NEW_USER = "reset_new_user";
    public static void setResetNewUser(boolean open) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(KEY_RESET_NEW_USER, open);
        edit.apply();
    }

    public static boolean isResetNewUser() {
        return getPrefs().getBoolean(KEY_RESET_NEW_USER, false);
    }

    public static boolean isTestCommentEnabled() {
        return isDebug();
    }
}
