/*
 * Keeps city-channel records in the SpCityChannelManager prefs file: the last strongly recommended
 * channel, the home-page recommendation exposure count and a location-handled flag.
 * shouldShowTopNewsRec compares the stored count with a limit taken from remote config. The static
 * fields cachedRecCount, strongRecommendActive and cachedLocationHandled are in-memory only and
 * are reset here together with ChannelBossReporter exposure. The singleton's instance methods ask
 * SubChannelManager about sub-channel support.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;

import app.article.meta.RemoteConfigHelper;
import app.channel.boss.ChannelBossReporter;
import app.channel.data.ChannelDataManager;
import app.channel.data.ChannelLogger;
import app.netutil.StringUtils;

/**
 * 城市频道相关的本地记录
 *
 * - 上次强推的城市频道
 * - 首页推荐的曝光次数
 * - 是否已经处理了定位
 */
public class CityChannelStore {

    public static final String prefsName= "SpCityChannelManager";

    public static boolean strongRecommendActive = false;

    /**
     * 上次强推的城市频道
     */
    public static final String strongRecommendLastKey = "strongRecommendLast";

    /**
     * 首页推荐曝光的次数
     */
    public static final String topNewsRecCountKey = "key_top_news_rec_count";

    /**
     * 是否已经处理了定位
     */
    public static final String hasHandledLocationKey = "key_has_handle_location";

    public static int cachedRecCount = 0;

    public static boolean cachedLocationHandled = false;

    public static boolean hasHandledLocation() {
        return getPrefs().getBoolean(hasHandledLocationKey, false);
    }

    public static void markLocationHandled() {
        // Nothing in this class sets the flag back to false once it is marked.
        getPrefs().edit().putBoolean(hasHandledLocationKey, true).apply();
    }

    public static void resetTopNewsRecCount() {
        getPrefs().edit().putInt(topNewsRecCountKey, 0).apply();
    }

    public static void saveStrongRecommendLast(String text) {
        // Empty text is ignored, so a stored channel cannot be cleared through this method.
        if (!StringUtils.isEmpty(text)) {
            getPrefs().edit().putString(strongRecommendLastKey, text).apply();
        }
    }

    /**
     * 清空强推记录并删除上次强推的频道
     */
    public static void clearStrongRecommend() {
        String aNewsChannel = getStrongRecommendLast();
        // The stored name is replaced with a non-empty placeholder because saveStrongRecommendLast
        // ignores empty text. The channel is then deleted from ChannelDataManager.
        if(!StringUtils.isEmpty(aNewsChannel)){
            ChannelLogger.log("RecommendCity", "清空强推记录，上次推荐：%s", aNewsChannel);
            // 记录清空
            CityChannelStore.saveStrongRecommendLast("empty_channel_placeholder");
            ChannelDataManager.getInstance().deleteChannel(aNewsChannel);
        }
    }

    public static String getStrongRecommendLast() {
        return getPrefs().getString(strongRecommendLastKey, "");
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static int getTopNewsRecCount() {
        return getPrefs().getInt(topNewsRecCountKey, 0);
    }

    public static int getTopNewsRecCountLimit() {
        RemoteConfig mgr = RemoteConfigHelper.getInstance().getConfig();
        if(mgr == null) {
            // Falls back to a limit of 2 when no remote config is loaded. getFirstMenuRecCount
            // below uses the same fallback.
            return 2;
        }
        return mgr.getLocalChannel().getTopNewsRecCount();
    }

    public static int getFirstMenuRecCount() {
        RemoteConfig mgr = RemoteConfigHelper.getInstance().getConfig();
        if(mgr == null) {
            return 2;
        }
        return mgr.getLocalChannel().getFirstMenuRecCount();
    }

    public static void incrementTopNewsRecCount() {
        int origin = getTopNewsRecCount();
        // The current value is read and then rewritten plus one. For example, a stored 1 becomes
        // 2.
        getPrefs().edit().putInt(topNewsRecCountKey, origin + 1).apply();
    }

    public static boolean shouldShowTopNewsRec() {
        // With a limit of 2, the recommendation shows while the count is 0 or 1 and stops after
        // two increments, until resetTopNewsRecCount sets it back to 0.
        return getTopNewsRecCountLimit() > getTopNewsRecCount();
    }

    public static void initPrefs() {
        // Calling getSharedPreferences early starts loading the file from disk, so later reads
        // wait less.
        getPrefs();
    }

    public static void resetState() {
        cachedRecCount = 0;
        strongRecommendActive = false;
        cachedLocationHandled = false;
        ChannelBossReporter.clearExposure();
    }

    /**
     * 重置状态，需要时同时重置首页推荐曝光次数
     */
    public static void resetRecommendState(boolean back) {
        // Only back=true also zeroes the stored exposure count. Unlike resetState, this leaves
        // strongRecommendActive and cachedLocationHandled as they are.
        if (back) {
            CityChannelStore.resetTopNewsRecCount();
        }
        cachedRecCount = 0;
        ChannelBossReporter.clearExposure();
    }

    /**
     * The singleton is created eagerly and serves only the two sub-channel instance methods.
     */
    public static final CityChannelStore instance = new CityChannelStore();

    public static CityChannelStore getInstance() {
        return instance;
    }

    /**
     * The channel shows its sub-channel entrance: it supports sub channels and their list is cached.
     */
    public boolean isSubChannelEnabled(String channelId) {
        return app.channel.content.SubChannelManager.getInstance().hasCachedSubChannelList(channelId);
    }

    /**
     * The channel supports sub channels, whether or not their list is there yet.
     */
    public boolean isSubChannelStuck(String channelId) {
        return app.channel.content.SubChannelManager.getInstance().isAnySubChannelSupported(channelId);
    }

    public static int getTopNewsRecCount2() {
        return getTopNewsRecCount();
    }
}
