package app.lib.core.config;

import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.prefs.CityChannelStore;

/**
 * State of the "switch to your city's channel" tip in the local channel's header, for the current
 * launch: whether it has been shown or dismissed, and how often it has been shown.
 */
public class LocChannelRecommendState {
    public static final String KEY_MAX_SHOW_COUNT = "android_loc_channel_switch_tips_max_show_count";
    public static final int DEFAULT_MAX_SHOW_COUNT = 3;

    public static boolean shownThisLaunch;
    public static boolean tipsDismissed;
    public static int showCount;

    /**
     * The local channel last strongly recommended, which the tip offers to switch to.
     */
    public static String getRecommendChannelId() {
        return CityChannelStore.getStrongRecommendLast();
    }

    public static int getMaxShowCount() {
        return RemoteValuesHelper.get(KEY_MAX_SHOW_COUNT, DEFAULT_MAX_SHOW_COUNT);
    }
}
