/*
 * Records which feed items the user disliked, per key prefix, and answers whether an item is
 * disliked. Items take one of three paths. Special items go to the in-memory DislikeCache.
 * Channel-choice items store the time of the dislike under prefix_uid and match for a number of
 * days set by NewsModuleConfig. Other items get a boolean keyed by today's year and day plus
 * prefix_uid, so the mark matches only on that calendar day. Ordinary items' ids are also kept,
 * the last 20, as a comma-joined string. All prefs live in sp_news_had_dislike through
 * CommonUtils2's application.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModuleConfig;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DislikeHandler {

    public static final String TAG = "NewsHadDislikeHandler";
    public static final String SP_NAME = "sp_news_had_dislike";
    public static final String KEY_SUFFIX = "_key_dislike_id_list_str";
    public static final int MAX_SIZE = 20;
    public static final String SEPARATOR = ",";
    /**
     * One Calendar reused for every date conversion; each use first sets its time.
     */
    public static final Calendar calendar = Calendar.getInstance(Locale.CHINA);

    public String keyPrefix;
    /**
     * Ids in insertion order, oldest first, capped at MAX_SIZE; the same list as the string stored
     * under keyPrefix + KEY_SUFFIX.
     */
    public final List<String> idList = new LinkedList<>();

    public DislikeHandler(String keyPrefix) {
        this.keyPrefix = keyPrefix;
        // Loads the persisted ids at construction, so each handler starts from what was saved for
        // its prefix.
        loadIdList();
        logInfo("[%s] loadNewsDislikeIdList, size: %d", this.keyPrefix, idList.size());
    }

    /*
     * 保存用户不喜欢的新闻
     */
    public void saveDislike(Item item) {
        if (item == null) {
            return;
        }

        // Special items are checked before channel choice, so an item that is both goes only to
        // the memory cache and is forgotten at process end.
        if (isSpecialItem(item)) {
            DislikeCache.add(keyPrefix, item);
            return;
        }
        //使频道，话题过期后不再屏蔽
        if (isChannelChoice(item)) {
            // Stores the current time rather than a flag, so isDisliked can let the dislike lapse
            // after the configured number of days.
            getPrefs().edit().putLong(buildUidKey(keyPrefix, item), System.currentTimeMillis()).apply();
            return;
        }

        // Items that are reset, fixed-position or ads are never recorded, and neither are items
        // without an id.
        if (TextUtils.isEmpty(item.getId()) || item.isResetData
                || item.isFixPosData
                || item.isAdvert() || item.isSpreadAds()) {
            logInfo("Do not save dislike info, because of -- Id:%s, isResetData:%b, isFixPosData:%b isAd:%b",
                    item.getId(), item.isResetData, item.isFixPosData, item.isAdvert() || item.isSpreadAds());
            return;
        }
        markDisliked(buildDailyKey(keyPrefix, item));
        saveIdList(item);
    }

    public static boolean isDisliked(String keyPrefix, Item item) {
        if (isSpecialItem(item)) {
            return DislikeCache.contains(keyPrefix, item);
        }

        if (isChannelChoice(item)) {
            // 0 means no dislike was stored for this uid.
            long dislikedTime = getPrefs().getLong(buildUidKey(keyPrefix, item), 0);

            if (dislikedTime > 0) {
                calendar.setTimeInMillis(System.currentTimeMillis());
                int curYear = calendar.get(Calendar.YEAR);
                int curDay = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTimeInMillis(dislikedTime);
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                // Needs the same year. Example: disliked on day 100 with an invalid time of 3; on
                // day 102, 2 < 3 gives true, and on day 103 it gives false. A year change always
                // gives false.
                return curYear == year && ((curDay - day) < NewsModuleConfig.getDislikeInvalidTime(item));
            }
            return false;

        }
        // Matches only if the item was marked on the current calendar day.
        return isMarkedDisliked(buildDailyKey(keyPrefix, item));
    }

    public static void clearAll() {
        // Clears the whole file for every prefix, but not the in-memory idList of existing
        // handlers or DislikeCache.
        CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 提前加载SharedPreferences
     */
    public static void initPrefs() {
        // Opening the file early lets Android start loading it before the first lookup.
        getPrefs();
    }

    /**
     * 是频道，话题
     */
    public static boolean isChannelChoice(Item item) {
        return item != null && item.isChannelChoice();
    }

    public static boolean isSpecialItem(Item item) {
        return item != null && (item.isHotSpotText()
                || item.isBoutiqueRowItem() || Item.isPickListNews(item));
    }

    /**
     * 加载记录用户不喜欢新闻的id列表
     */
    private void loadIdList() {
        final String idStr = getStoredIds(keyPrefix);
        // If nothing is stored, the list keeps its current contents, which are empty at
        // construction.
        if (!TextUtils.isEmpty(idStr)) {
            idList.clear();
            idList.addAll(Arrays.asList(idStr.split(SEPARATOR)));
        }
    }

    private void saveIdList(Item item) {
        // A duplicate id neither moves nor rewrites the list.
        if (idList.contains(item.getId())) {
            return;
        }
        // At 20 ids the oldest is dropped before adding, so the list never exceeds MAX_SIZE.
        if (idList.size() >= MAX_SIZE) {
            logInfo("[%s] saveNewsDislikeIdList size overflow, current size: %d", keyPrefix, idList.size());
            idList.remove(0);
        }
        idList.add(item.getId());
        // The whole list is rewritten as one string each time.
        CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(keyPrefix + KEY_SUFFIX, joinIdList())
                .apply();

    }

    public static String getStoredIds(String keyPrefix) {
        return CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(keyPrefix + KEY_SUFFIX, "");
    }

    public static SharedPreferences getPrefs() {
        return CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void logDebug(String format, Object... args) {
        // Logs only when both device flags are on.
        if (DeviceConfig.isDebugMode() && DeviceConfig.isDebugAndMobileFlag()) {
            AppLog.info(TAG, String.format(Locale.CHINA, format, args));
        }
    }

    public static void markDisliked(final String keyStr) {
        if (TextUtils.isEmpty(keyStr)) {
            return;
        }
        getPrefs().edit().putBoolean(keyStr, true).apply();
        logInfo("saveNewsHadDislike, keyStr: %s", keyStr);
    }

    public static boolean isMarkedDisliked(String keyStr) {
        if (TextUtils.isEmpty(keyStr)) {
            return false;
        }
        return getPrefs().getBoolean(keyStr, false);
    }

    public static String buildDailyKey(String keyPrefix, Item item) {
        // Gives an empty key when the item has no id; markDisliked then does nothing and
        // isMarkedDisliked returns false.
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return "";
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Key shape is year_dayOfYear_prefix_uid, for example with day 37: year_37_prefix_uid.
        return calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.DAY_OF_YEAR)
                + "_" + buildUidKey(keyPrefix, item);
    }

    private String joinIdList() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < idList.size(); i++) {
            builder.append(idList.get(i));
            if (i < idList.size() - 1) {
                builder.append(SEPARATOR);
            }
        }
        return builder.toString();
    }

    public static String buildUidKey(String keyPrefix, Item item) {
        // Uses the uid, not the id, so it needs a non-null item; the fixed locale keeps the
        // formatting stable.
        return String.format(Locale.CHINA, "%s_%s", keyPrefix, item.getUid());
    }

    public static boolean isChannelChoiceEntry(Item item) {
        return item != null && item.isChannelChoice();
    }

    /**
     * 日志输出
     */
    public static void logInfo(String format, Object... o) {
        // A formatting failure, such as mismatched arguments, is logged as an error instead of
        // being thrown.
        try {
            CommonUtils2.getErrorHandler().i(TAG, String.format(Locale.CHINA, format, o));
        } catch (Exception e) {
            CommonUtils2.getErrorHandler().e(TAG, e.getMessage());
        }
    }

    /**
     * Same as saveDislike.
     */
    public void addDislike(Item item) {
        saveDislike(item);
    }
}
