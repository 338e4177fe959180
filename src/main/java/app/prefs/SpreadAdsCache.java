/*
 * Turns a server list of promotional entries into feed Items for one channel. parseSpreadAds
 * filters entries by the new-user window and isLegal, sorts them by pos, drops any entry too close
 * to the previous one, and builds Items pinned at fixed positions. When it yields at least one
 * Item, the channel's day is recorded. shouldFetch reads that record back, so a channel is fetched
 * once per day. The singleton holds the install time and an in-memory copy of the per-channel day
 * numbers, backed by the "spread_ads" preferences file.
 */
package app.prefs;

import android.content.Context;

import app.channel.content.NewsChannelLog;
import app.common.utils.CommonUtils2;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SpreadAdsItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreadAdsCache {

    public static final String TAG = "SpSpreadAds";
    public static SpreadAdsCache instance;
    /**
     * Install or upgrade time in seconds, taken once from the APK's last-modified time when the
     * singleton is created.
     */
    public long startTimeSec = DeviceConfig.getApkLastModified() / 1000;
    /**
     * Maps each channel to its stored day of month. It also caches -1 for channels with no record,
     * so later checks skip the preferences read.
     */
    public Map<String, Integer> fetchedToday = new HashMap<>();

    public static synchronized SpreadAdsCache getInstance() {
        if (instance == null) {
            instance = new SpreadAdsCache();
        }
        return instance;
    }

    /**
     * 当前时间与应用安装/升级时间的时间差不超过 3 天
     */
    private boolean isInstalledRecently() {
        long nowTime = System.currentTimeMillis() / 1000;
        // 259200 seconds is 3 × 86400, three days. For example, startTimeSec 1000 gives true up to
        // now 260200 and false from 260201. A clock earlier than the install time also gives
        // false.
        return nowTime - startTimeSec <= 259200L && nowTime >= startTimeSec;
    }

    public void clearCache() {
        // Only the in-memory copy is dropped. The next isFetchedToday reloads the day from
        // preferences, so this call alone does not make shouldFetch true.
        fetchedToday.clear();
    }

    private void markFetchedToday(String channel) {
        // Only the day of month is stored, not the month or year, and isFetchedToday compares that
        // number alone.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        fetchedToday.put(channel, day);
        CommonUtils2.getApplication().getSharedPreferences("spread_ads", Context.MODE_PRIVATE)
                .edit().putInt("spread_ads_fetch_today_" + channel, day).apply();
    }

    public List<Item> parseSpreadAds(String channel, int curSize, SpreadAdsItem[] spreadAds) {
        long nowTime = System.currentTimeMillis() / 1000;

        List<Item> items = new ArrayList<>();
        if (spreadAds != null && spreadAds.length > 0) {
            NewsChannelLog.logFormatted(channel, TAG, "parseSpreadAdsList, curSize:%d", curSize);
            List<SpreadAdsItem> sortedSpreadAdsList = new ArrayList<>();
            for (SpreadAdsItem sai : spreadAds) {
                if (sai != null) {
                    boolean limitNew = sai.onlyForNewUser != 0; // 只对新安装用户显示
                    if (limitNew && !isInstalledRecently()) {
                        NewsChannelLog.logFormatted(channel, TAG, "非新安装用户，不显示该活动：%s，安装时间：%s", sai.toString(), StringUtils.formatTime(startTimeSec));
                    } else {
                        // The second argument is the install time for new-user entries and the
                        // current time for all others.
                        if (sai.isLegal(nowTime, limitNew ? startTimeSec : nowTime)) {
                            sortedSpreadAdsList.add(sai);
                            NewsChannelLog.logFormatted(channel, TAG, "显示活动文章：%s，安装时间：%s", sai.toString(), StringUtils.formatTime(startTimeSec));
                        } else {
                            NewsChannelLog.logFormatted(channel, TAG, "活动文章不合法：%s，安装时间：%s", sai.toString(), StringUtils.formatTime(startTimeSec));
                        }
                    }
                }
            }
            if (sortedSpreadAdsList.size() > 0) {
                Collections.sort(sortedSpreadAdsList, new SpreadAdsPosComparator());
                int lastPos = -1;
                for (int i = 0; i < sortedSpreadAdsList.size(); i++) {
                    SpreadAdsItem spreadAdsItem = sortedSpreadAdsList.get(i);
                    // 与上一条活动的位置至少相隔一条，否则视为非法
                    if (lastPos == -1 || spreadAdsItem.pos - lastPos > 1) {
                        Item item = new Item();
                        lastPos = spreadAdsItem.pos;
                        // Clamps to the current list size, so pos 20 with curSize 8 becomes
                        // position 8; the id and fixed_pos both use the clamped value.
                        if (lastPos > curSize) {
                            lastPos = curSize;
                        }
                        item.id = "spreadads_" + channel + "_" + lastPos;
                        item.uid = item.id.hashCode();
                        item.articletype = "13";
                        item.url = spreadAdsItem.url;
                        item.title = spreadAdsItem.title;
                        item.showType = "spreadads";
                        item.source = spreadAdsItem.source;
                        item.showSourceForNormalItem = 1;
                        item.channel = channel;
                        if (spreadAdsItem.picShowType >= 0) {
                            item.picShowType = spreadAdsItem.picShowType;
                        } else {
                            item.picShowType = 1000003;
                        }
                        if (spreadAdsItem.picShowType == 1000002) {
                            // Slot 0 holds the main image and slots 1 to 3 take the first
                            // multiImages entries. With five extras only three are copied; with
                            // one extra, slots 2 and 3 stay null.
                            String[] images = new String[4];
                            images[0] = spreadAdsItem.image;
                            for (int j = 0; j < CollectionUtils2.sizeOf(spreadAdsItem.multiImages) && j + 1 < images.length; j++) {
                                images[j + 1] = CollectionUtils2.get(spreadAdsItem.multiImages, j);
                            }
                            item.thumbnails_qqnews = images;
                        } else {
                            String picUrl;
                            // halfBigImage is used only when picShowType is 100 and halfBigImage
                            // is non-empty; every other case uses image.
                            if (spreadAdsItem.picShowType != 100 || StringUtils.isEmpty(spreadAdsItem.halfBigImage)) {
                                picUrl = spreadAdsItem.image;
                            } else {
                                picUrl = spreadAdsItem.halfBigImage;
                            }
                            item.thumbnails_qqnews = new String[]{picUrl};
                        }
                        item.fixed_pos = lastPos;
                        item.needShare = spreadAdsItem.needShare;
                        items.add(item);
                        NewsChannelLog.logFormatted(channel, TAG, "合法 SpreadAds 数据：lastPos=%d，curSize=%d，%s",
                                lastPos, curSize, GsonProvider.getFullGson().toJson(spreadAdsItem));
                    } else {
                        NewsChannelLog.logFormatted(channel, TAG, "非法 SpreadAds 数据：lastPos=%d，curSize=%d，%s",
                                lastPos, curSize, GsonProvider.getFullGson().toJson(spreadAdsItem));
                    }
                }
            }
        }

        // An empty result does not mark the channel, so shouldFetch stays true and a later call
        // can fetch again on the same day.
        if (items.size() > 0) {
            markFetchedToday(channel);
        }

        NewsChannelLog.logFormatted(channel, TAG, "parseSpreadAdsList, size:%d", CollectionUtils2.sizeOf(items));
        return items;
    }

    public boolean isFetchedToday(String channel) {
        boolean fetchedToday;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int storedDay;
        if (this.fetchedToday.containsKey(channel)) {
            storedDay = this.fetchedToday.get(channel);
        } else {
            // -1 never equals a day of month (1 to 31), so a channel without a record reads as not
            // fetched today.
            storedDay = CommonUtils2.getApplication().getSharedPreferences("spread_ads", Context.MODE_PRIVATE)
                    .getInt("spread_ads_fetch_today_" + channel, -1);
            this.fetchedToday.put(channel, storedDay);
        }
        fetchedToday = storedDay == day;
        return fetchedToday;
    }

    public boolean shouldFetch(String channel) {
        boolean result = !isFetchedToday(channel);
        NewsChannelLog.logFormatted(channel, TAG, "是否拉取活动：%b", result);
        return result;
    }

    public static class SpreadAdsPosComparator implements Comparator<SpreadAdsItem> {
        @Override
        public int compare(SpreadAdsItem object1, SpreadAdsItem object2) {
            // Sorts in ascending order of pos; Collections.sort is stable, so entries with equal
            // pos keep their input order.
            return object1.pos - object2.pos;
        }
    }

}
