/*
 * Acts as the single entry point for a per-channel news cache, with every call delegating to one
 * shared NewsCacheSqliteHelper. Items are written through saveItems and read back in two windows:
 * getFirstItems returns the first page and getLastItems returns the rest. Items that are read back
 * are flagged as cache data, including items nested inside module items. Debug builds also log how
 * long each database read and write took.
 */
package app.news.cache;

import com.tencent.news.model.pojo.Item;

import app.list.item.ModuleNestHelper;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.util.MobileUtil;

import java.util.List;
import java.util.Set;

public class NewsCacheHelper {
    public static volatile NewsCacheHelper INSTANCE = null;
    public static final String TAG = "NewsCacheDBHelper";
    public static final boolean LOG_ENABLED = true;

    public NewsCacheSqliteHelper dbHelper = new NewsCacheSqliteHelper();

    public static final int PAGE_SIZE = 20;

    /**
     * Double-checked locking; the volatile field makes a thread that sees a non-null INSTANCE also
     * see a fully built helper, whose constructor opens the database.
     */
    public static NewsCacheHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (NewsCacheHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NewsCacheHelper();
                }
            }
        }
        return INSTANCE;
    }

    public static void log(String msg) {
        if (isDebug()) {
            AppLog.info(TAG, msg);
        }
    }


    public List<Item> getFirstItems(String chlid) {
        return markAsCache(loadItems(chlid, true));
    }

    /**
     * Counts the ids held in memory, not the rows in the table; that set is created only by saves
     * and first-page reads, so before either runs this reports 0 even if the table already has
     * rows.
     */
    public int getItemsSize(String channel) {
        Set<String> ids = dbHelper.getCachedIds(channel);
        int result = ids.size();
        if (MobileUtil.isDebugAndMobileFlag()) {
            log(channel + " getItemsSizeInDb : " + result);
        }
        return result;
    }

    public List<Item> getLastItems(String channel) {
        return markAsCache(loadItems(channel, false));
    }

    public static boolean isDebug() {
        return MobileUtil.isDebugMode();
    }


    /**
     * Timing runs only in debug mode; startTime stays -1 otherwise, so the cost log is skipped
     * even if debug mode changes between the two checks.
     */
    public void saveItems(String channelId, List<Item> items) {
        long startTime = -1;
        if (isDebug()) {
            startTime = System.currentTimeMillis();
        }
        dbHelper.insertItems(channelId, items);
        if (isDebug() && startTime != -1) {
            long costTime = System.currentTimeMillis() - startTime;
            AppLog.info("NewsCacheDBHelper-cost " + channelId + " packToFile ", "cost: " + costTime + " startMillis:" + startTime);
        }
    }

    /**
     * Counts the actual table rows, unlike getItemsSize; a missing table or a failed query gives
     * 0.
     */
    public long getDbCount(String channelId) {
        long result = dbHelper.countItems(channelId);
        return result;
    }

    /**
     * isLoadFirst picks the window: true returns the first PAGE_SIZE rows in cache position order,
     * and false returns every row from position PAGE_SIZE onward.
     */
    private List<Item> loadItems(String channel, boolean isLoadFirst) {
        long startMills = -1;
        if (isDebug()) {
            startMills = System.currentTimeMillis();
        }
        List<Item> items;
        items = dbHelper.queryItems(channel, isLoadFirst);
        if (isDebug() && startMills != -1) {
            long cost = System.currentTimeMillis() - startMills;
            AppLog.info("NewsCacheDBHelper-cost " + channel + " unPackFromFile ", "cost: " + cost + " startMillis:" + startMills);
        }
        return items;
    }

    /**
     * Flags each item and each nested module item in place and returns the same list; a null or
     * empty list passes through unchanged.
     */
    private List<Item> markAsCache(List<Item> items) {
        if (!CollectionUtils2.isEmpty(items)) {
            for (Item item : items) {
                item.isCacheData = true;
                List<Item> moduleNews = ModuleNestHelper.getModuleNewsList(item);
                if (!CollectionUtils2.isEmpty(moduleNews)) {
                    for (Item nestItem : moduleNews) {
                        nestItem.isCacheData = true;
                    }
                }
            }
        }
        return items;
    }
}
