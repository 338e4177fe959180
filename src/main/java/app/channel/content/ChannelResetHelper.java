/*
 * Tracks when each channel was last refreshed, and uses that age plus remote configuration to
 * decide whether a channel should be reset when it is shown or preloaded. saveChannelRefreshTime
 * writes refresh times to both an in-memory map and the ResetPreferences SharedPreferences store,
 * and reads check the map first. needRefreshByTimeWhenShow resolves a per-channel or common JSON
 * of second thresholds through getResetLevel. When no such config exists, it falls back to the
 * single configurable interval of needRefreshByTimeWhenShow2. Preload decisions use a fixed
 * two-hour threshold, gated by isPreloadResetAllowed. All state is static and shared by every
 * caller.
 */
package app.channel.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.common.utils.CommonUtils2;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.util.CollectionUtils2;
import app.util.SortedList;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 记录频道刷新时间，并判断频道展示或预加载时是否需要reset
 */
public class ChannelResetHelper {
    public static final String TAG = "ChannelResetHelper";
    /**
     * Channel ids for which preload reset is disabled. isPreloadResetAllowed fills it from a
     * comma-separated remote value, and only while the list is still empty, so the first non-empty
     * value is kept for the life of the process.
     */
    public static final List<String> forbidPreloadChannels = new ArrayList<>();
    /**
     * In-memory copy of refresh times in epoch milliseconds, keyed by channel id. It takes
     * precedence over the persisted value and is filled only by saveChannelRefreshTime.
     */
    public static HashMap<String, Long> channelRefreshTimes = new HashMap<>();

    public static long getChannelRefreshTime(String channelId) {
        // A channel with no saved time yields 0 from the preferences. The elapsed time callers
        // compute then equals the current epoch millis, so every threshold is exceeded.
        if (channelRefreshTimes.containsKey(channelId)) {
            return channelRefreshTimes.get(channelId);
        }
        return ResetPreferences.getChannelRefreshTime(channelId);
    }


    public static String getAutoRefreshInterval(final String chId) {
        // The config is a JSON object whose keys are channel ids and whose values are themselves
        // threshold strings for getResetLevel. Malformed JSON is swallowed and the common
        // autoRefreshTimeInterval value is used instead.
        String tncString = CommonValuesHelper.get("channelAutoRefreshTimeInterval", "");
        String tncResult = "";
        try {
            if (!TextUtils.isEmpty(tncString)) {
                JSONObject jsonObject = new JSONObject(tncString);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String channelId = it.next();
                    // Exact, case-sensitive match on the channel id. An empty chId never matches,
                    // so it falls through to the common value.
                    if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(chId) && chId.equals(channelId)) {
                        tncResult = jsonObject.optString(channelId);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return TextUtils.isEmpty(tncResult) ? CommonValuesHelper.get("autoRefreshTimeInterval", "") : tncResult;    //频道未单独配置时使用通用配置
    }

    public static boolean isPreloadResetAllowed(String channel) {
        String forbidPreloadChannelsStr = RemoteValuesHelper.getForbidPreloadResetConfig();
        // split keeps entries exactly as written, so ids are compared without trimming. A listed
        // channel returns false before the global switch is consulted.
        if (CollectionUtils2.isEmpty(forbidPreloadChannels) && !StringUtils.isEmpty(forbidPreloadChannelsStr)) {
            try {
                String[] channels = forbidPreloadChannelsStr.split(",");
                forbidPreloadChannels.addAll(Arrays.asList(channels));
            } catch (Exception e) {
            }
        }
        if (forbidPreloadChannels.contains(channel)) {
            return false;
        }
        // Channels not forbidden follow the global preload-reset switch.
        return RemoteValuesHelper.getEnablePreloadReset();
    }

    /**
     * 判断更新了多久，是否要自动刷新
     */
    public static int needRefreshByTimeWhenShow(String channelId) {
        // Without network the method returns -1, the same value as no reset.
        if (!NetStatusUtils.isConnected()) {
            NewsChannelLog.logInfo(channelId, TAG, "#needRefreshByTimeWhenShow，当前无网络，不进行reset");
            return -1;
        }
        long channelRefreshTime = getChannelRefreshTime(channelId);
        long currTime = System.currentTimeMillis();

        // Elapsed time since the last refresh in milliseconds; getResetLevel compares it against
        // thresholds given in seconds.
        long autoRefreshInterval = currTime - channelRefreshTime;
        String tncResult = getAutoRefreshInterval(channelId);
        int refreshLevel = 0;
        // A configured threshold string takes precedence. Only when none is configured does the
        // single-interval check apply, and a true result there is treated as level 1.
        if (!StringUtils.isEmpty(tncResult)) {
            refreshLevel = getResetLevel(autoRefreshInterval, tncResult);
        } else if (needRefreshByTimeWhenShow2(channelId)) {
            refreshLevel = 1;
        }
        // Levels map to return codes as 3 to 3, 1 to 9 and 2 to 1; level 0, -1 or any other value
        // returns -1. For example, with thresholds {"600":2,"1800":3}, 15 minutes elapsed gives
        // level 2 and returns 1, while 40 minutes gives level 3 and returns 3.
        if (refreshLevel == 3) {
            return 3;
        } else if (refreshLevel == 1) {
            return 9;
        } else if (refreshLevel == 2) {
            return 1;
        }

        return -1;
    }

    /**
     * 判断此频道在大首页预加载时，是否要自动刷新
     *
     * @param channelId 当前切换到的频道id
     */
    public static boolean needRefreshByTimeWhenPreload(String channelId) {
        boolean needRefresh;
        if (!NetStatusUtils.isConnected()) {
            NewsChannelLog.logInfo(channelId, TAG, "#needRefreshByTimeWhenPreload，当前无网络，不进行reset");
            return false;
        }
        // Checked after the network test, and each refusal logs its own reason.
        if (!isPreloadResetAllowed(channelId)) {
            NewsChannelLog.logInfo(channelId, TAG, "#needRefreshByTimeWhenPreload，预加载reset已关闭");
            return false;
        }
        long channelRefreshTime = getChannelRefreshTime(channelId);
        long realTime = System.currentTimeMillis();

        long timeSpan = realTime - channelRefreshTime;

        // 超过2小时未刷新则reset
        needRefresh = 7200000L < timeSpan;
        // A reset happens only when strictly more than 7,200,000 ms (120 minutes) have passed
        // since the last refresh; the log prints that same threshold in minutes.
        if (needRefresh) {
            NewsChannelLog.logFormatted(channelId, TAG, "#needRefreshByTimeWhenPreload，上次刷新时间：%s，reset阈值：%d分钟", StringUtils.formatTime(channelRefreshTime), 120L);
        }
        return needRefresh;
    }

    /**
     * 判断频道展示时距上次刷新是否超过配置的时长
     */
    public static boolean needRefreshByTimeWhenShow2(String channelId) {
        boolean needRefresh;
        if (!NetStatusUtils.isConnected()) {
            NewsChannelLog.logInfo(channelId, TAG, "#needRefreshByTimeWhenShow2，当前无网络，不进行reset");
            return false;
        }
        long channelRefreshTime = getChannelRefreshTime(channelId);
        long realTime = System.currentTimeMillis();

        // 从配置获取刷新时间
        long refreshTime = CommonUtils2.getConfig().getLong(RemoteConfigKey.subMenuAutoRefreshTime);

        // 兜底，如果没有配置，那么就是 20分钟
        if (refreshTime <= 0) {
            refreshTime = 20 * 60; // 默认20分钟，采用秒作为单位
        }

        long timeSpan = realTime - channelRefreshTime;
        // The configured value is in seconds. For example, 600 becomes 600,000 ms, and the log
        // prints refreshTime / 60 = 10 minutes using integer division.
        long autoRefreshInterval = refreshTime * 1000L;//转毫秒

        // 时间差超过20(默认，可配置)分钟，则再次刷新
        needRefresh = autoRefreshInterval < timeSpan;
        if (needRefresh) {
            NewsChannelLog.logFormatted(channelId, TAG, "#needRefreshByTimeWhenShow2，上次刷新时间：%s，reset阈值：%d分钟", StringUtils.formatTime(channelRefreshTime), refreshTime / 60);
        }
        return needRefresh;
    }

    /**
     * The map is updated at once, so later reads see the new value immediately, while apply
     * commits the preference write asynchronously.
     */
    public static void saveChannelRefreshTime(String channelId, long channelRefreshTime) {
        NewsChannelLog.logFormatted(channelId, TAG, "#saveChannelRefreshTime，记录频道刷新时间：%s", StringUtils.formatTimeMillis(channelRefreshTime));
        channelRefreshTimes.put(channelId, channelRefreshTime);
        ResetPreferences.putChannelRefreshTime(channelId, channelRefreshTime);
    }

    /**
     * Clears both stores, after which every channel reads a refresh time of 0 and counts as
     * overdue.
     */
    public static void clearRefreshTimes() {
        channelRefreshTimes.clear();
        ResetPreferences.clearAll();
    }

    /**
     * Parses tncResult as a JSON object mapping a threshold in seconds to a level. It returns the
     * level of the largest threshold that the elapsed milliseconds strictly exceed, or -1 if none
     * is exceeded or the string is empty.
     */
    public static int getResetLevel(long autoRefreshInterval, String tncResult) {
        if (!StringUtils.isEmpty(tncResult)) {
            HashMap<Integer, Integer> stringHashMap = new HashMap<>();
            SortedList<Integer> mSortedList = new SortedList<>(new Comparator<Integer>() {
                @Override
                public int compare(Integer integer, Integer t1) {
                    // Reversed subtraction orders larger thresholds first, so the loop below
                    // reaches the largest exceeded threshold before smaller ones.
                    return t1 - integer;
                }
            });
            try {
                JSONObject jsonObject = new JSONObject(tncResult);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String time = it.next();
                    // A key that is not an integer throws and ends parsing; thresholds read before
                    // it are kept and still used.
                    int timeInt = Integer.parseInt(time);
                    // optInt yields 0 for a value that is not a number, and level 0 makes
                    // needRefreshByTimeWhenShow return -1.
                    stringHashMap.put(timeInt, jsonObject.optInt(time));
                    mSortedList.insertSorted(timeInt);
                }
            } catch (Throwable e) {
            }
            if (mSortedList.getItems() != null) {
                List<Integer> timeList = mSortedList.getItems();
                for (int i = 0; i < timeList.size(); i++) {
                    // Threshold seconds are widened to long before multiplying, so the millisecond
                    // value is computed without int overflow.
                    if (autoRefreshInterval > timeList.get(i) * 1000L) {
                        return stringHashMap.get(timeList.get(i));
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Persistent store of refresh times in the private preferences file sp_channel_refresh_time,
     * with one long entry per channel id.
     */
    public static class ResetPreferences {
        public static final String PREFS_NAME = "sp_channel_refresh_time";


        public static long getChannelRefreshTime(String channelId) {
            // An empty or null id returns 0 without touching the preferences.
            if (StringUtils.isEmpty(channelId)) {
                return 0;
            }
            SharedPreferences preferences = getPrefs();
            long time = 0;
            // If a value of another type is stored under the id, getLong throws; the error is
            // reported and 0 is returned.
            try {
                time = preferences.getLong(channelId, 0);
            } catch (Exception ex) {
                CommonUtils2.getErrorHandler().e(TAG, "getChannelRefreshTime failed, msg:" + ex.getMessage());
            }
            return time;
        }

        public static SharedPreferences getPrefs() {
            return CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }


        public static void putChannelRefreshTime(String channelId, long channelRefreshTime) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(channelId, channelRefreshTime);
            // apply writes in the background and reports no failure to the caller.
            editor.apply();
        }

        public static void clearAll() {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Alias for isPreloadResetAllowed.
     */
    public static boolean isResetEnabled(String channel) {
        return isPreloadResetAllowed(channel);
    }
}
