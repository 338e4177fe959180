/*
 * Decides whether a channel's server-sent unset_time or force_time has arrived and not yet been
 * acted on, and records acted-on entries as int 1 in the "channel_unset_info" SharedPreferences.
 * Each record key embeds the time read from the channel's current AbstractChannel, so a new time
 * from the server produces a new key and the channel becomes pending again. The pending checks
 * compare that time, in seconds, with the server time from the remote config. They fall back to
 * local clock seconds only when server time is missing and the CommonValuesHelper switch is on.
 * The local channel key takes its unset time from ChannelDataManager's getRecommendUserId instead.
 */
package app.channel.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;

import app.article.meta.RemoteConfigHelper;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.List;

/**
 * 频道unset_time/force_time相关信息管理
 *
 * 使用 频道+时间 的方式记录已经处理的unset/force_time信息，避免重复处理
 */
public class UnsetChannelUtil {
    public static final String LOCAL_CHANNEL_KEY = "custom_news_news_local_channel";

    /**
     * 以 频道+unset_time 为key，记录unset信息是否已处理
     */
    public static boolean isUnsetHandled(String channelId) {
        String key = unsetKey(channelId);
        // Missing keys read as 0, so a channel counts as handled only after markUnsetHandled has
        // written 1 for its current unset time.
        int handled = getUnsetPrefs().getInt(key, 0);
        return handled == 1;
    }

    /**
     * 某个频道 且有未处理的unset信息
     */
    public static boolean hasPendingUnsetFor(String channelId) {
        // The local channel takes its time from getRecommendUserId and skips the selected-channel
        // check applied below.
        if (LOCAL_CHANNEL_KEY.equals(channelId)) {
            return isLocalChannelPending();
        }
        long time = getUnsetTime(channelId);
        // Zero, negative or unparseable times mean no unset is scheduled.
        if (time <= 0) {
            return false;
        }
        long serverTime = getServerTime();
        /**
         * 使用本地时间，需要加开关
         */
        if (serverTime <= 0 && CommonValuesHelper.getUseLocalTimeWhenUnset()) {
            serverTime = System.currentTimeMillis() / 1000;
        }
        // All three conditions must hold: the time has been reached (time 500 passes with server
        // time 600 but not with 400), there is no handled record for this time, and the channel is
        // not manually selected.
        if (time <= serverTime && !isUnsetHandled(channelId) && !ChannelDataManager.isSelectedChannel(channelId)) {
            return true;
        }
        return false;
    }

    /**
     * 某个时间是否有满足条件的unset & 未处理偏好
     *
     * @param timeStr  时间字符串
     */
    public static boolean isUnsetPendingAt(String timeStr) {
        // Takes the time as a string, unlike the other checks, which read it from channel data.
        long time = StringUtils.parseLongOrDefault(timeStr, 0);
        if (time <= 0) {
            return false;
        }

        long serverTime = getServerTime();
        /**
         * 使用本地时间，需要加开关
         */
        if (serverTime <= 0 && CommonValuesHelper.getUseLocalTimeWhenUnset()) {
            serverTime = System.currentTimeMillis() / 1000;
        }
        // Looks up the same key that unsetKey builds for the local channel, LOCAL_CHANNEL_KEY
        // followed by the time, so passing the current local time matches what
        // isLocalChannelPending checks.
        boolean hasUnset = time <= serverTime && getUnsetPrefs().getInt(LOCAL_CHANNEL_KEY + time, 0) != 1;
        return hasUnset;
    }

    /**
     * 本地频道且有未处理的unset信息
     */
    public static boolean isLocalChannelPending() {
        long time = StringUtils.parseLongOrDefault(ChannelDataManager.getInstance().getRecommendUserId(), 0);
        if (time <= 0) {
            return false;
        }

        long serverTime = getServerTime();
        /**
         * 使用本地时间，需要加开关
         */
        if (serverTime <= 0 && CommonValuesHelper.getUseLocalTimeWhenUnset()) {
            serverTime = System.currentTimeMillis() / 1000;
        }
        // isUnsetHandled rebuilds the key from getRecommendUserId, the same value parsed above.
        if (time <= serverTime && !isUnsetHandled(LOCAL_CHANNEL_KEY)) {
            return true;
        }
        return false;
    }

    /**
     * 记录已经处理的unset信息
     */
    public static void markUnsetHandled(List<String> channelIds) {
        if (CollectionUtils2.isEmpty(channelIds)) {
            return;
        }
        ChannelLogger.log("Unset", "已处理频道unset_time ：%s", channelIds);
        // Each key is computed from the channel's unset time at the moment of marking; if channel
        // info changes before this call, the record lands under the new time.
        SharedPreferences.Editor editor = getUnsetPrefs().edit();
        for (String channelId : channelIds) {
            String key = unsetKey(channelId);
            editor.putInt(key, 1);
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // later isUnsetHandled calls in this process see the value immediately.
        editor.apply();
    }

    /**
     * 以 频道+force_time 为key，记录force_time信息是否已处理
     */
    public static boolean isForceHandled(String channelId) {
        String key = forceKey(channelId);
        int handled = getUnsetPrefs().getInt(key, 0);
        return handled == 1;
    }

    /**
     * 记录已经处理的force_time信息
     */
    public static void markForceHandled(List<String> channelIds) {
        if (CollectionUtils2.isEmpty(channelIds)) {
            return;
        }
        ChannelLogger.log("Unset", "已处理频道force_time ：%s", channelIds);
        SharedPreferences.Editor editor = getUnsetPrefs().edit();
        for (String channelId : channelIds) {
            String key = forceKey(channelId);
            editor.putInt(key, 1);
        }
        editor.apply();
    }

    /**
     * 频道是否存在未处理的force-time信息
     */
    public static boolean hasPendingForceFor(String channelId) {
        long time = getForceTime(channelId);
        if (time <= 0) {
            return false;
        }
        long serverTime = getServerTime();
        /**
         * 使用本地时间，需要加开关
         */
        if (serverTime <= 0 && CommonValuesHelper.getUseLocalTimeWhenUnset()) {
            serverTime = System.currentTimeMillis() / 1000;
        }
        // Unlike the unset check, a manually selected channel can still have a pending force_time.
        if (time <= serverTime && !isForceHandled(channelId)) {
            return true;
        }
        return false;
    }

    public static boolean hasForceTime(String channelId) {
        long forceTime = getForceTime(channelId);
        return forceTime > 0;
    }

    public static boolean hasUnsetTime(String channelId) {
        long unsetTime = getUnsetTime(channelId);
        return unsetTime > 0;
    }

    public static void logUnsetState(String prefix, String channelId) {
        // Logs nothing for channels with neither time set.
        if (!hasForceTime(channelId) && !hasUnsetTime(channelId)) {
            return;
        }
        // unset time
        long unsetTime = getUnsetTime(channelId);
        // force time
        long forceTime = getForceTime(channelId);
        long serverTime = getServerTime();
        // The flag becomes false only when the local clock fallback is taken; it labels the time
        // source in the log.
        boolean isServerTimeValid = true;
        if (serverTime <= 0 && CommonValuesHelper.getUseLocalTimeWhenUnset()) {
            isServerTimeValid = false;
            serverTime = System.currentTimeMillis() / 1000;
        }
        // Times are seconds and are multiplied by 1000 before formatting; a time of 0 prints as
        // "---".
        ChannelLogger.log("Unset",
                prefix + "%s 频道 unset时间 [%s] / 当前(%s)[%s]，手动：%b，已处理：%b",
                channelId,
                unsetTime > 0 ? StringUtils.formatTime(unsetTime * 1000) : "---", isServerTimeValid ? "服务器" : "本地",
                StringUtils.formatTime(serverTime * 1000),
                ChannelDataManager.isSelectedChannel(channelId), isUnsetHandled(channelId));
        ChannelLogger.log("Unset",
                prefix + "%s 频道 force_time时间 [%s] / 当前(%s)[%s]，手动：%b，已处理：%b",
                channelId,
                forceTime > 0 ? StringUtils.formatTime(forceTime * 1000) : "---", isServerTimeValid ? "服务器" : "本地",
                StringUtils.formatTime(serverTime * 1000),
                ChannelDataManager.isSelectedChannel(channelId), isForceHandled(channelId));
    }

    public static long getUnsetTime(String channelId) {
        if (LOCAL_CHANNEL_KEY.equals(channelId)) {
            return StringUtils.parseLongOrDefault(ChannelDataManager.getInstance().getRecommendUserId(), 0);
        }
        // Unknown channels, channels without an AbstractChannel and unparseable values all give 0.
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(channelId);
        if (channelInfo != null && channelInfo.getAbstractChannel() != null) {
            return StringUtils.parseLongOrDefault(channelInfo.getAbstractChannel().getUnsetTime(), 0);
        }
        return 0;
    }

    public static String unsetKey(String channelId) {
        // For channel "c1" with unset time 500 the key is "c1500"; with no unset time it is "c10".
        return channelId + getUnsetTime(channelId);
    }

    public static SharedPreferences getUnsetPrefs() {
        return Application.getInstance().getSharedPreferences("channel_unset_info", Context.MODE_PRIVATE);
    }

    public static long getForceTime(String channelId) {
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(channelId);
        if (channelInfo != null && channelInfo.getAbstractChannel() != null) {
            return StringUtils.parseLongOrDefault(channelInfo.getAbstractChannel().getForceTime(), 0);
        }
        return 0;
    }

    public static long getServerTime() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (remoteConfig != null) {
            return StringUtils.parseLongOrDefault(remoteConfig.getServerTime(), 0);
        }
        return 0;
    }

    public static String forceKey(String channelId) {
        // For channel "c1" with force time 500 the key is "force_c1500"; the prefix keeps it apart
        // from unset keys in the same preferences file.
        return "force_" + channelId + getForceTime(channelId);
    }

    /**
     * Scans every channel that ChannelDataManager returns and stops at the first pending one; an
     * empty list yields false.
     */
    public static boolean hasPendingUnset() {
        List<ChannelInfo> allChannelInfos = ChannelDataManager.getInstance().getAllChannelInfos();

        for (ChannelInfo channel : allChannelInfos) {
            if (hasPendingUnsetFor(channel.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasPendingUnset, but using the force_time check.
     */
    public static boolean hasPendingForce() {
        List<ChannelInfo> allChannelInfos = ChannelDataManager.getInstance().getAllChannelInfos();

        for (ChannelInfo channel : allChannelInfos) {
            if (hasPendingForceFor(channel.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocalUnsetTime() {
        return StringUtils.parseLongOrDefault(ChannelDataManager.getInstance().getRecommendUserId(), 0) > 0;
    }

    /**
     * 频道的unset时间已到且未处理
     */
    public static boolean isUnset(String channelId) {
        return hasPendingUnsetFor(channelId);
    }

    /**
     * 频道的force_time已到且未处理
     */
    public static boolean isForceUnset(String channelId) {
        return hasPendingForceFor(channelId);
    }

    public static void log(String prefix, String channelId) {
        logUnsetState(prefix, channelId);
    }
}
