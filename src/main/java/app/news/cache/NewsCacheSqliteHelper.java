/*
 * Persists news items per channel in SQLite, with one table per channel named by the channel id;
 * each row holds an item's id, its list position and its Gson JSON. insertItems, queryItems and
 * getCachedIds each take a per-channel monitor from getLock, and the writes and reads create the
 * table on demand. They also keep the in-memory id set in cachedIds aligned with the rows.
 * insertItems diffs the incoming list against those ids through buildChangeSet, then deletes,
 * updates and inserts inside one transaction, while queryItems reads rows by position in two
 * windows. A failure while writing or reading wipes that channel's table.
 */
package app.news.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import app.common.utils.CommonUtils2;
import app.device.DbCloser;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NewsCacheSqliteHelper extends SQLiteOpenHelper {

    public static final String TAG = "NewsCacheSQLiteOpenHelper";

    public static final String DB_NAME = "news_cache.db";

    public static final int DB_VERSION = 1;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ITEM = "item";
    public static final String COLUMN_CACHE_POS = "cache_pos";

    /**
     * Mirrors the stored ids of each channel; a set is stored only when insertItems or a
     * first-page queryItems puts one back, and clearTable and resetCache drop it.
     */
    public ConcurrentHashMap<String, Set<String>> cachedIds = new ConcurrentHashMap<>();

    /**
     * Holds one monitor object per channel id; the empty arrays carry no data and serve only as
     * lock targets.
     */
    public ConcurrentHashMap<String, Byte[]> locks = new ConcurrentHashMap<>();


    /**
     * Shared handle that ensureDatabase reopens whenever it is null or closed.
     */
    public SQLiteDatabase database;

    public NewsCacheSqliteHelper() {
        super(CommonUtils2.getApplication(), DB_NAME, null, DB_VERSION);
        // If opening fails here, database stays null and later calls retry through ensureDatabase
        // via createTable.
        ensureDatabase();
    }

    /**
     * Splits dataList against the cached ids and renumbers cache_pos in list order, skipping null
     * or id-less items without using up a position. Items whose id is already cached move to
     * updateItems and are removed from dataList, so dataList ends up holding only inserts. Stale
     * ids are deleted only when at least one incoming id is new. Example: cached {a,b,c} with
     * incoming [b,d] makes b an update at position 0, leaves d at position 1 for insert, and
     * deletes {a,c}; incoming [b] alone updates b and keeps a and c.
     */
    private ChangeSet buildChangeSet(@NonNull String channelId, @NonNull List<Item> dataList) {
        ChangeSet changeSet = new ChangeSet();

        Set<String> ids = getCachedIds(channelId);
        // With nothing cached, no positions are assigned and the whole list is inserted with
        // whatever cache_pos the items already carry.
        if (ids.size() <= 0) {
            return changeSet;
        }

        boolean needInsert = false;
        HashSet<String> idsAfter = new HashSet<>();
        int cachePos = 0;
        for (Iterator<Item> iterator = dataList.iterator(); iterator.hasNext(); ) {
            Item item = iterator.next();
            if (null == item || TextUtils.isEmpty(item.id)) {
                continue;
            }
            item.cache_pos = cachePos++;
            String id = item.id;
            if (ids.contains(id)) {
                changeSet.updateItems.add(item);
                idsAfter.add(item.getId());
                iterator.remove();
            } else if (!needInsert) {
                needInsert = true;
            }
        }

        //如果至少一个ID是新的，就整体删除
        if (!needInsert) {
            return changeSet;
        }
        changeSet.deleteIds.addAll(ids);
        //除去新ID和待更新的ID
        changeSet.deleteIds.removeAll(idsAfter);
        return changeSet;
    }

    /**
     * Returns whether an open handle exists; if opening fails, the helper is closed and the caller
     * is expected to give up.
     */
    private boolean ensureDatabase() {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        } catch (Exception e) {
            super.close();
        }
        return database != null && database.isOpen();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        try {
            // Write-ahead logging lets readers run alongside a writer; if enabling it fails, the
            // error is logged and the default journal mode stays.
            db.enableWriteAheadLogging();
        } catch (Exception e) {
            AppLog.error(TAG, "failed to accelerate", e);
        }
    }

    /**
     * Tables are created lazily per channel by createTable, so nothing is needed when the file is
     * first made.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        resetCache();
    }

    /**
     * Any version change discards every cached channel instead of migrating the tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        resetCache();
    }

    /**
     * Takes the same channel monitor its callers already hold; Java monitors are reentrant, so
     * calling this from inside insertItems or queryItems does not block. The id set is dropped
     * first, so memory never lists ids whose rows are gone.
     */
    private void clearTable(String channelId) {
        Byte[] bytes = getLock(channelId);
        synchronized (bytes) {
            CommonUtils2.getLogger().e(TAG, "deleteAll " + channelId);
            cachedIds.remove(channelId);
            if (!createTable(channelId)) {
                return;
            }
            try {
                database.delete(channelId, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The channel id is spliced in as the table name, and "if not exists" makes the call
     * repeatable, so every read and write calls it first. After an SQL failure the helper is
     * closed, and the next ensureDatabase reopens it.
     */
    private boolean createTable(String channelId) {
        if (TextUtils.isEmpty(channelId) || !ensureDatabase()) {
            return false;
        }
        String createSql;
        try {
            createSql = "create table if not exists " + channelId + " (" + COLUMN_ID + " TEXT DEFAULT '' primary key, " + COLUMN_CACHE_POS + " int, " + COLUMN_ITEM + " blob);";
            database.execSQL(createSql);
        } catch (Exception e) {
            close();
            return false;
        }
        return true;
    }

    /**
     * 批量插入CV
     */
    public void insertItems(String channelId, List<Item> dataList) {
        // An empty channel id returns early at createTable, which rejects it before the later
        // check.
        Byte[] locker = getLock(channelId);
        synchronized (locker) {
            if (!createTable(channelId)) {
                return;
            }
            if (TextUtils.isEmpty(channelId) || dataList == null || dataList.size() <= 0) {
                return;
            }
            CommonUtils2.getLogger().i(TAG, "------------handle insert : " + channelId + " " + dataList.size() + " ------------");
            // buildChangeSet removes the update items from dataList, so after this call dataList
            // holds only candidate inserts.
            ChangeSet cs = buildChangeSet(channelId, dataList);
            final HashSet<String> needDeletedList = cs.deleteIds;
            final HashSet<Item> updateList = cs.updateItems;

            CommonUtils2.getLogger().i(TAG, "after filter insert :" + dataList.size() + " deleteList: " + needDeletedList.size() + " update: " + updateList.size());
            if (needDeletedList.size() == 0 && updateList.size() == 0 && dataList.size() == 0) {
                CommonUtils2.getLogger().i(TAG, "do not need delete/update/insert");
                return;
            }

            try {
                database.beginTransaction();
                // Ids that are empty or whose delete matched no row are taken out of the set, so
                // the removeAll further down keeps them in the in-memory ids.
                if (needDeletedList.size() > 0) {
                    for (Iterator<String> iterator = needDeletedList.iterator(); iterator.hasNext(); ) {
                        String id = iterator.next();
                        if (TextUtils.isEmpty(id)) {
                            iterator.remove();
                            continue;
                        }
                        long ret = database.delete(channelId, COLUMN_ID + "=?", new String[]{id});
                        if (ret <= 0) {
                            CommonUtils2.getLogger().i(TAG, "delete failed" + id + " ret " + ret);
                            iterator.remove();
                        }
                    }
                }

                if (updateList.size() > 0) {
                    for (Item item : updateList) {
                        if (null != item && !TextUtils.isEmpty(item.getId())) {
                            ContentValues values = new ContentValues();
                            // If serialization fails, only the position is updated and the stored
                            // JSON stays as it was.
                            values.put(COLUMN_CACHE_POS, item.cache_pos);
                            try {
                                String json = GsonProvider.getFullGson().toJson(item);
                                values.put(COLUMN_ITEM, json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            long ret = database.update(channelId, values, COLUMN_ID + "=?", new String[]{item.getId()});
                            if (ret <= 0) {
                                CommonUtils2.getLogger().i(TAG, "update failed" + item.getId());
                            }
                        }
                    }
                }

                // When the channel already has a set, this is a synchronized view over it, so
                // adding to it changes that set directly; otherwise it wraps a fresh set, which
                // the put below stores.
                Set<String> cachedIds = getCachedIds(channelId);
                for (Item item : dataList) {
                    ContentValues values = toContentValues(item);
                    if (values != null && values.size() > 0) {
                        long ret = database.insert(channelId, null, values);
                        if (ret <= 0) {
                            CommonUtils2.getLogger().i(TAG, "insert failed" + item.id + " title: " + item.getTitle());
                        } else {
                            // Debug-only logging of the inserted item's big thumbnail count and
                            // values; it does not affect what is stored.
                            if (MobileUtil.isDebugAndMobileFlag()) {
                                String thumbnails_big = "null";
                                if (null != item.thumbnails_big && item.thumbnails_big.length > 0) {
                                    thumbnails_big = String.valueOf(item.thumbnails_big.length) + " - ";
                                    CommonUtils2.getLogger().i("NewsCacheSQLiteOpenHelper" + "thumbnails-big", "insert " + channelId + "thumbnails_big length " + thumbnails_big);
                                    for (String img : item.thumbnails_big) {
                                        if (img == null) {
                                            img = "";
                                        }
                                        thumbnails_big += img;
                                    }
                                }
                                CommonUtils2.getLogger().i("NewsCacheSQLiteOpenHelper" + "thumbnails-big", "insert  " + channelId + " id " + item.id + " title: " + item.title + " thumbnails_big " + thumbnails_big);
                            }
                        }
                        // The id is recorded whenever values were built, whether or not the insert
                        // returned a row id.
                        cachedIds.add(item.id);
                    }
                }
                cachedIds.removeAll(needDeletedList);
                this.cachedIds.put(channelId, cachedIds);
                database.setTransactionSuccessful();
            } catch (Throwable e) {
                e.printStackTrace();
                CommonUtils2.getLogger().errorFormatted(true, TAG, "[%s] insert 时发生异常：%s", channelId, e.getMessage());
                // On any throwable, setTransactionSuccessful is not reached, and the channel's
                // rows and id set are wiped, so the next save starts from an empty table.
                clearTable(channelId);
            } finally {
                DbCloser.close(database);
            }
        }
        return;
    }

    /**
     * Takes no lock; a missing table or a closed handle makes this return 0.
     */
    public long countItems(String channelId) {
        try {
            return DatabaseUtils.queryNumEntries(database, channelId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns a synchronized view; when the channel has no set yet, the new empty set is not
     * stored, so additions to it are lost unless the caller puts it back, as insertItems and
     * first-page queryItems do.
     */
    @NonNull
    public Set<String> getCachedIds(String channelId) {
        Byte[] locker = getLock(channelId);
        synchronized (locker) {
            Set<String> stringSet = this.cachedIds.get(channelId);
            if (stringSet == null) {
                stringSet = new HashSet<String>();
            }
            return Collections.synchronizedSet(stringSet);
        }
    }

    /**
     * putIfAbsent followed by get gives concurrent first callers for a channel the same array,
     * because only one insert wins and every caller reads the winner.
     */
    public Byte[] getLock(String channelId) {
        locks.putIfAbsent(channelId, new Byte[0]);
        return locks.get(channelId);
    }

    /**
     * Result of buildChangeSet: ids to remove from the table and already-stored items to rewrite
     * in place.
     */
    public class ChangeSet {

        public HashSet<String> deleteIds;
        public HashSet<Item> updateItems;

        public ChangeSet() {
            deleteIds = new HashSet<>();
            updateItems = new HashSet<>();
        }
    }

    private void resetCache() {
        cachedIds.clear();
        deleteDatabase2();
    }

    /**
     * Deletes the database file through the application context and logs whether the deletion
     * reported success.
     */
    public static void deleteDatabase2() {
        AppLog.info(TAG, "deleteNewsCacheDb " + CommonUtils2.getApplication().deleteDatabase(DB_NAME));
    }

    /**
     * 从数据库中读取新闻
     */
    public List<Item> queryItems(String channelId, boolean isFirstPage) {
        // The first page takes rows [0, PAGE_SIZE) in ascending cache_pos; a later page takes rows
        // [PAGE_SIZE, row count). Rows outside the window still yield id-only items, so every
        // stored id lands in ids. Example: 50 rows give 20 items, then 30; 15 rows give 15 items,
        // then none, since start 20 exceeds end 15.
        Byte[] locker = getLock(channelId);
        synchronized (locker) {
            List<Item> ret = new ArrayList<Item>();
            if (!createTable(channelId)) {
                return ret;
            }
            Set<String> ids = getCachedIds(channelId);
            Cursor c = null;
            int start = 0, end = 0, count = 0;
            try {
                if (isFirstPage) {
                    start = 0;
                    end = NewsCacheHelper.PAGE_SIZE;
                } else {
                    start = NewsCacheHelper.PAGE_SIZE;
                    end = Integer.MAX_VALUE;
                }
                c = database.query(channelId, new String[]{COLUMN_ID, COLUMN_ITEM, COLUMN_CACHE_POS}, null,
                        null, null, null, COLUMN_CACHE_POS + " ASC");

                if (c != null && c.getCount() > 0) {
                    end = isFirstPage ? end : c.getCount();
                    if (start > end) {
                        // This early return still closes the cursor in finally but skips the
                        // summary log.
                        return ret;
                    }
                    while (c.moveToNext()) {
                        boolean isNeedContent = (count >= start && count < end);
                        Item item = readItem(c, isNeedContent);
                        if (item != null) {
                            if (isNeedContent) {
                                ret.add(item);
                            }
                            // A row without JSON comes back null and its id is not recorded, but
                            // count still advances, so the window stays aligned with row order.
                            ids.add(item.getId());
                        }
                        count++;
                    }
                    // Only the first page stores the set; later pages reach the map only when ids
                    // is a view over a set that is already stored.
                    if (isFirstPage)
                        cachedIds.put(channelId, ids);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                CommonUtils2.getLogger().errorFormatted(true, TAG, "[%s] query 时发生异常：%s", channelId, e.getMessage());
                // A read or parse failure wipes the channel and returns an empty list instead of a
                // partial page.
                clearTable(channelId);
                ret.clear();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            // a non-first query with no rows logs 0 as its end
            CommonUtils2.getLogger().logFormatted(TAG, "query first:%b, from %d to %d, size:%d, ids:%s", isFirstPage, start - 0, end == Integer.MAX_VALUE ? 0 : end, CollectionUtils2.sizeOf(ret), ids);
            return ret;
        }
    }

    /**
     * Column indexes 0 and 1 follow the projection order _id, item used in queryItems. Without
     * content, a bare Item carrying only the id is returned; a JSON parse error propagates to the
     * caller's catch.
     */
    private Item readItem(Cursor cursor, boolean isNeedContent) {
        if (null == cursor || cursor.isClosed()) {
            return null;
        }

        String id = cursor.getString(0);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        if (!isNeedContent) {
            Item item = new Item();
            item.setId(id);
            return item;
        }

        String json = cursor.getString(1);
        if (StringUtils.isEmpty(json))
            return null;

        return GsonProvider.getFullGson().fromJson(json, Item.class);
    }

    /**
     * Any serialization failure returns null, which makes insertItems skip the item and leave its
     * id out of the cached set.
     */
    private ContentValues toContentValues(Item value) {
        if (value == null || TextUtils.isEmpty(value.id))
            return null;

        try {
            ContentValues result = new ContentValues();
            result.put(COLUMN_ID, value.id);
            result.put(COLUMN_CACHE_POS, value.cache_pos);
            String json = GsonProvider.getFullGson().toJson(value);
            result.put(COLUMN_ITEM, json);

            return result;
        } catch (Throwable e) {
            return null;
        }
    }
}
