/*
 * Keeps a local SQLite store of favorite actions per user, and of news items saved as JSON keyed
 * by news id, behind one lazily created shared helper. Callers get the helper from getInstance and
 * must call openWritableDatabase, which fills the shared database field; the query and write
 * methods then all go through that one field. Log rows record an operation code and timestamp for
 * a news id and user, and item rows hold an Item serialized with Gson. Most writes wrap their work
 * in a transaction and pass the database to DbCloser.close in a finally block, while reads close
 * their cursors in finally and return empty, false or null when a query throws.
 */
package favor.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.device.DbCloser;
import app.log.upload.UploadLog;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavorSyncDb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "favor_sync.db";
    public static final int DATABASE_VERSION = 2;
    public static final String LOG_TABLE = "favor_log";
    public static final String ITEM_TABLE = "favor_item";
    /**
     * Guards only the creation of the shared instance in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * Volatile, so the unlocked read in getInstance sees a fully constructed helper published by
     * another thread.
     */
    public static volatile FavorSyncDb instance;
    /**
     * This order fixes the cursor indices that FavorLog(Cursor) reads: 0 id, 1 news id, 2 user id,
     * 3 source, 4 timestamp, 6 operation. Index 5 is list_item and is not read, so reordering this
     * array would shift every value read from a log row.
     */
    public static final String[] LOG_COLUMNS = new String[]{
            FavorLog.COLUMN_ID, FavorLog.COLUMN_NEWS_ID, FavorLog.COLUMN_USER_ID, FavorLog.COLUMN_SOURCE,
            FavorLog.COLUMN_TIMESTAMP, FavorLog.COLUMN_LIST_ITEM, FavorLog.COLUMN_OPERATION,
            FavorLog.COLUMN_EXTEND
    };
    /**
     * Order matches FavorItem(Cursor): 0 id, 1 news id, 2 the item JSON.
     */
    public static final String[] ITEM_COLUMNS = new String[]{
            FavorItem.COLUMN_ID, FavorItem.COLUMN_NEWS_ID, FavorItem.COLUMN_NEWS_ITEM
    };

    /**
     * Null until openWritableDatabase runs. Only isOpen, beginTransaction,
     * setTransactionSuccessful and clearItems test it for null before use.
     */
    public SQLiteDatabase database = null;

    /**
     * The second null check under the lock stops two threads that both saw null from each building
     * a helper.
     */
    public static FavorSyncDb getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FavorSyncDb();
                }
            }
        }
        return instance;
    }

    public FavorSyncDb() {
        super(Application.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When a row is inserted without them, user_id defaults to '0' and news_id to an empty
        // string. Source and operation are NOT NULL, which holds because FavorLog.toContentValues
        // always puts both.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + LOG_TABLE + "' (" +
                "'" + FavorLog.COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'" + FavorLog.COLUMN_NEWS_ID + "' TEXT DEFAULT ''," +
                "'" + FavorLog.COLUMN_USER_ID + "' TEXT DEFAULT '0'," +
                "'" + FavorLog.COLUMN_SOURCE + "' INTEGER NOT NULL," +
                "'" + FavorLog.COLUMN_TIMESTAMP + "' INTEGER," +
                "'" + FavorLog.COLUMN_LIST_ITEM + "' BLOB," +
                "'" + FavorLog.COLUMN_OPERATION + "' INTEGER NOT NULL," +
                "'" + FavorLog.COLUMN_EXTEND + "' BLOB);");
        // news_id is not declared unique, so saveItem looks for an existing row before inserting.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + ITEM_TABLE + "' (" +
                "'" + FavorItem.COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'" + FavorItem.COLUMN_NEWS_ID + "' TEXT DEFAULT ''," +
                "'" + FavorItem.COLUMN_NEWS_ITEM + "' BLOB);");
        // execSQL runs only one statement, so the index is created separately
        db.execSQL("CREATE INDEX Idx_news_id on '" + ITEM_TABLE + "' (" +
                "'" + FavorItem.COLUMN_NEWS_ID + "'" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and the index and rebuilds them empty, so all
        // stored logs and items are discarded.
        db.execSQL("DROP TABLE IF EXISTS " + LOG_TABLE + ";");
        db.execSQL("DROP TABLE IF EXISTS " + ITEM_TABLE + ";");
        db.execSQL("DROP INDEX IF EXISTS Idx_news_id;");
        onCreate(db);
    }

    /**
     * Has no catch, so an exception propagates after DbCloser.close. Otherwise it returns true
     * whatever the insert did, since SQLiteDatabase.insert reports failure by returning -1, which
     * is ignored here.
     */
    public boolean insertLog(FavorLog log) {
        try {
            database.beginTransaction();
            database.insert(LOG_TABLE, null, log.toContentValues());
            database.setTransactionSuccessful();
        } finally {
            DbCloser.close(database);
        }
        return true;
    }

    /**
     * Runs without a transaction of its own and without DbCloser. It returns the new row id, or -1
     * when the insert fails or throws.
     */
    public long insertLogWithId(FavorLog log) {
        long id = -1;
        try {
            id = database.insert(LOG_TABLE, null, log.toContentValues());
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Must run before the query and write methods, which use the database field it sets.
     */
    public void openWritableDatabase() {
        database = getWritableDatabase();
    }

    /**
     * Matches by log.id, so the log must come from a row read through FavorLog(Cursor). The empty
     * constructor leaves id at 0, which no autoincrement row has. Returns true even when no row
     * matched, and exceptions propagate.
     */
    public boolean updateLog(FavorLog log) {
        try {
            database.beginTransaction();
            database.update(LOG_TABLE, log.toContentValues(), FavorLog.COLUMN_ID + "=?",
                    new String[]{String.valueOf(log.id)});
            database.setTransactionSuccessful();
        } finally {
            DbCloser.close(database);
        }
        return true;
    }

    /*
     * 由newsId 获取本地持久化存储的item
     */
    public Item getItem(String newsId) {
        Cursor c = null;
        FavorItem item = null;
        try {
            c = database.query(ITEM_TABLE, ITEM_COLUMNS, FavorItem.COLUMN_NEWS_ID + "=?",
                    new String[]{newsId}, null, null, null);
            // Only the first matching row is used when several share the news id.
            if (c.moveToFirst()) {
                item = new FavorItem(c);
            }
        } catch (Exception e) {
            String sql = "SELECT FavorCacheItem FROM " + ITEM_TABLE
                    + " WHERE " + FavorItem.COLUMN_NEWS_ID + "=\'" + newsId + "\'";
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // A stored item whose JSON failed to parse yields null, the same as when no row exists.
        return item != null ? item.newsItem : null;
    }

    /*
     * 由userId 获取本地持久化存储的Activelogs
     */

    public ArrayList<FavorLog> getUserLogs(String userId) {
        // Returns one log per news id from the user's ADD and CANCEL rows, and deletes the rows it
        // drops. Rows arrive newest first, and the first row seen for a news id is kept. A later,
        // older ADD row replaces the kept one and marks it for deletion, while a later CANCEL row
        // is itself marked. Example for one news id with rows id 3 CANCEL t=30, id 2 ADD t=20 and
        // id 1 ADD t=10: id 3 is kept, then replaced by id 2, then by id 1. Ids 3 and 2 are
        // deleted and id 1 is returned.
        final ArrayList<FavorLog> logs = new ArrayList<FavorLog>();
        final HashMap<String, FavorLog> logsMap = new HashMap<String, FavorLog>();
        final List<String> deleteLog = new ArrayList<String>();
        Cursor c = null;
        try {
            c = database.query(LOG_TABLE, LOG_COLUMNS, FavorLog.COLUMN_USER_ID + "=?"
                    + " AND " + FavorLog.COLUMN_OPERATION + "!=?", new String[]{userId, String.valueOf(FavorLog.OPERATION_REMOVE)}, null, null, FavorLog.COLUMN_TIMESTAMP + " desc");
            while (c.moveToNext()) {
                FavorLog log = new FavorLog(c);
                if (logsMap.containsKey(log.newsId)) {
                    if (log.operation != FavorLog.OPERATION_CANCEL) {
                        // FavorLog does not override equals, so remove finds the exact object held
                        // in the map. The replacement is appended at the end, so the list is not
                        // strictly in timestamp order.
                        logs.remove(logsMap.get(log.newsId));
                        deleteLog.add(String.valueOf((logsMap.get(log.newsId)).id));
                        logs.add(log);
                        logsMap.put(log.newsId, log);
                    } else {
                        deleteLog.add(String.valueOf(log.id));
                    }
                } else {
                    logsMap.put(log.newsId, log);
                    logs.add(log);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Runs after the cursor is closed, in its own transaction. With nothing collected it
        // returns at once.
        deleteLogsById(deleteLog, userId);
        deleteLog.clear();
        logsMap.clear();
        return logs;
    }

    /**
     * Returns every row of the user, whatever its operation, newest first, without merging or
     * deleting anything.
     */
    public ArrayList<FavorLog> getAllUserLogs(String userId) {
        final ArrayList<FavorLog> logs = new ArrayList<FavorLog>();
        Cursor c = null;
        try {
            c = database.query(LOG_TABLE, LOG_COLUMNS, FavorLog.COLUMN_USER_ID + "=?", new String[]{userId}, null, null, FavorLog.COLUMN_TIMESTAMP + " desc");
            while (c.moveToNext()) {
                FavorLog log = new FavorLog(c);
                logs.add(log);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return logs;
    }

    /**
     * Uses two separate queries, each capped at 20 rows by the limit argument and with no
     * ordering. The result holds up to 20 ADD rows followed by up to 20 REMOVE rows.
     */
    public ArrayList<FavorLog> getRecentLogs(String userId) {
        ArrayList<FavorLog> logs = new ArrayList<FavorLog>();
        Cursor c = null;
        try {
            c = database.query(LOG_TABLE, LOG_COLUMNS, FavorLog.COLUMN_USER_ID + "=?"
                    + " AND " + FavorLog.COLUMN_OPERATION + "=?", new String[]{userId, String.valueOf(FavorLog.OPERATION_ADD)}, null, null, null, "20");
            while (c.moveToNext()) {
                FavorLog log = new FavorLog(c);
                logs.add(log);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // This query still runs if the first one threw, in which case the result holds only REMOVE
        // rows.
        try {
            c = database.query(LOG_TABLE, LOG_COLUMNS, FavorLog.COLUMN_USER_ID + "=?"
                    + " AND " + FavorLog.COLUMN_OPERATION + "=?", new String[]{userId, String.valueOf(FavorLog.OPERATION_REMOVE)}, null, null, null, "20");
            while (c.moveToNext()) {
                FavorLog log = new FavorLog(c);
                logs.add(log);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return logs;
    }

    /**
     * Lets a caller group several operations in one transaction; does nothing while the database
     * is unopened.
     */
    public void beginTransaction() {
        if (database != null) {
            database.beginTransaction();
        }
    }

    /**
     * Reads only the id column to test for existence. Returns false when there is no row or when
     * the query throws.
     */
    public boolean hasItem(String newsId) {
        boolean hasCache = false;
        Cursor c = null;
        try {
            c = database.query(ITEM_TABLE, new String[]{FavorItem.COLUMN_ID},
                    FavorItem.COLUMN_NEWS_ID + "=?", new String[]{newsId}, null, null, null);
            hasCache = c.moveToFirst();
        } catch (Exception e) {
            String sql = "SELECT FavorCacheItem FROM " + ITEM_TABLE
                    + " WHERE " + FavorItem.COLUMN_NEWS_ID + "=\'" + newsId + "\'";
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return hasCache;
    }

    public void setTransactionSuccessful() {
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    /**
     * Closes a caller-started sequence with the same DbCloser.close call that the built-in writes
     * make in their finally blocks.
     */
    public void endTransaction() {
        DbCloser.close(database);
    }

    /*
     * 根据OPERATION删除
     */
    public int deleteLogsByOperation(int deleteOp, String userId) {
        // The int operation code is concatenated into the clause while the user id is bound.
        // Returns the number of rows deleted. With no catch, a failing delete propagates after
        // DbCloser.close.
        int count = 0;
        try {
            database.beginTransaction();
            count = database.delete(LOG_TABLE, FavorLog.COLUMN_USER_ID + "=?"
                    + " AND " + FavorLog.COLUMN_OPERATION + " = " + deleteOp, new String[]{userId});
            database.setTransactionSuccessful();
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /*
     * 根据OPERATION查询
     */
    public ArrayList<FavorLog> getActiveLogs(String userId) {
        // Excludes only CANCEL, so both ADD and REMOVE rows come back, in no set order.
        ArrayList<FavorLog> logs = new ArrayList<FavorLog>();
        Cursor c = null;
        try {
            c = database.query(LOG_TABLE, LOG_COLUMNS, FavorLog.COLUMN_USER_ID + "=?"
                            + " AND " + FavorLog.COLUMN_OPERATION + "!=?",
                    new String[]{userId, String.valueOf(FavorLog.OPERATION_CANCEL)}, null, null, null, null);
            while (c.moveToNext()) {
                FavorLog log = new FavorLog(c);
                logs.add(log);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return logs;
    }

    /*
     * 更新指定FavorLog记录  bool代表是否执行完毕
     */
    public boolean updateLogs(List<FavorLog> logs) {
        // Returns false for a null or empty list or when any update throws. Returns true once
        // every update has run, even if some ids matched no row. Rows are matched by id, so each
        // log needs the id read back from the database.
        boolean bool = false;
        if (logs == null || logs.size() == 0) {
            return bool;
        }
        try {
            database.beginTransaction();
            for (FavorLog favorLog : logs) {
                database.update(LOG_TABLE, favorLog.toContentValues(), FavorLog.COLUMN_ID + "=?", new String[]{String.valueOf(favorLog.id)});
            }
            database.setTransactionSuccessful();
            bool = true;
        } catch (Exception e) {
        } finally {
            DbCloser.close(database);
        }
        return bool;
    }

    /*
     * 根据NewsId的一个List删除
     */
    public int deleteLogsByNewsIds(List<String> newsIds, String userId) {
        // Deletes every log row of the user for each news id and adds up the counts. If an
        // exception stops the loop, count still holds the rows deleted before it, even though the
        // transaction is not marked successful.
        int count = 0;
        if (newsIds == null || newsIds.size() == 0) {
            return count;
        }
        try {
            database.beginTransaction();
            for (String newsId : newsIds) {
                count += database.delete(LOG_TABLE, FavorLog.COLUMN_USER_ID + "=?"
                        + " AND " + FavorLog.COLUMN_NEWS_ID + "=?", new String[]{userId, newsId});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /**
     * 将指定用户的操作记录转移到另一用户名下
     */
    public int reassignUser(String uin, String targetUin) {
        // Rewrites user_id on every log row owned by uin. Returns the number of rows moved, or 0
        // when there are none or when the update throws, in which case the stack trace is printed.
        int count = 0;
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(FavorLog.COLUMN_USER_ID, targetUin);
            count = database.update(LOG_TABLE, cv, FavorLog.COLUMN_USER_ID + "=?", new String[]{uin});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /**
     * 探测newsId+userId 是否存在DB中
     */
    public FavorLog getLog(String newsId, String userId) {
        // Takes the first row for the news id and user with no ordering, so when several rows
        // exist, any of them may come back. Returns null when there is none.
        Cursor c = null;
        FavorLog favorLog = null;
        try {
            c = database.query(LOG_TABLE, LOG_COLUMNS, FavorLog.COLUMN_NEWS_ID + "=?"
                    + " AND " + FavorLog.COLUMN_USER_ID + "=?", new String[]{newsId, userId}, null, null, null);
            if (c.moveToFirst()) {
                favorLog = new FavorLog(c);
            }
        } catch (Exception e) {
            String sql = "SELECT FavorDbItem FROM " + LOG_TABLE
                    + " WHERE " + FavorLog.COLUMN_NEWS_ID + "=\'" + newsId + "\'"
                    + " AND " + FavorLog.COLUMN_USER_ID + "=\'" + userId + "\'";
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return favorLog;
    }

    /**
     * 更改指定newsId 的OPERATION
     */
    public boolean updateOperation(List<String> newsIds, int operation, String userId) {
        // Rejects operation codes other than the three FavorLog constants before touching the
        // database.
        boolean bool = false;
        if (newsIds == null || newsIds.size() == 0) {
            return bool;
        }
        if (operation != FavorLog.OPERATION_REMOVE && operation != FavorLog.OPERATION_ADD && operation != FavorLog.OPERATION_CANCEL) {
            return false;
        }
        try {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put(FavorLog.COLUMN_OPERATION, operation);
            // One ContentValues is shared by all the updates, and each update changes every row of
            // the user for that news id.
            for (String newsId : newsIds) {
                database.update(LOG_TABLE, cv, FavorLog.COLUMN_USER_ID + "=?"
                        + " AND " + FavorLog.COLUMN_NEWS_ID + "=?", new String[]{userId, String.valueOf(newsId)});
            }
            database.setTransactionSuccessful();
            bool = true;
        } catch (Exception e) {
        } finally {
            DbCloser.close(database);
        }
        return bool;
    }

    /*
     * 由newsId 删除本地持久化存储的item
     */
    public int deleteItem(String newsId) {
        // Removes every item row with the news id. Returns the count, or 0 when the delete throws.
        int count = 0;
        try {
            database.beginTransaction();
            count = database.delete(ITEM_TABLE, FavorItem.COLUMN_NEWS_ID + "=?", new String[]{newsId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /**
     * Items whose JSON failed to parse are still listed, with a null newsItem.
     */
    public ArrayList<FavorItem> getAllItems() {
        final ArrayList<FavorItem> items = new ArrayList<FavorItem>();
        Cursor c = null;
        try {
            c = database.query(ITEM_TABLE, ITEM_COLUMNS, null, null, null, null, null);
            while (c.moveToNext()) {
                FavorItem item = new FavorItem(c);
                items.add(item);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /*
     * 根据newsId ，userId删除
     */
    public int deleteLog(String newsId, String userId) {
        // Works like deleteLogsByNewsIds for a single news id, but has no catch, so errors
        // propagate.
        int count = 0;
        try {
            database.beginTransaction();
            count = database.delete(LOG_TABLE, FavorLog.COLUMN_USER_ID + "=?"
                    + " AND " + FavorLog.COLUMN_NEWS_ID + "=?", new String[]{userId, newsId});
            database.setTransactionSuccessful();
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /*
     * 删除指定的FavorLog记录
     */
    public int deleteLogsById(List<String> ids, String userId) {
        // Both the user id and the row id must match, so ids belonging to another user are
        // ignored. Ids are strings because getUserLogs collects them that way.
        int count = 0;
        if (ids == null || ids.size() == 0) {
            return count;
        }
        try {
            database.beginTransaction();
            for (String id : ids) {
                count += database.delete(LOG_TABLE, FavorLog.COLUMN_USER_ID + "=?"
                        + " AND " + FavorLog.COLUMN_ID + "=?", new String[]{userId, id});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /*
     * 将元素持久化存储，key为newsId
     */
    public boolean saveItem(String key, Item item) {
        // Upserts by news id inside one transaction: an existing row is updated in place,
        // otherwise a new row is inserted, and the branch taken is logged. Returns false on any
        // exception.
        boolean bool = true;
        Cursor c = null;
        // Built only to reuse FavorItem.toContentValues. Its id stays 0 and is never written.
        FavorItem fakeItem = new FavorItem();
        fakeItem.newsId = key;
        fakeItem.newsItem = item;
        try {
            database.beginTransaction();
            c = database.query(ITEM_TABLE, new String[]{FavorItem.COLUMN_ID},
                    FavorItem.COLUMN_NEWS_ID + "=?", new String[]{key}, null, null, null);
            if (c.moveToFirst()) {
                // do update
                database.update(ITEM_TABLE, fakeItem.toContentValues(),
                        FavorItem.COLUMN_NEWS_ID + "=?", new String[]{key});
                UploadLog.logInfoAlt(ITEM_TABLE, "update newsId:" + key);
            } else {
                // do insert
                database.insert(ITEM_TABLE, null, fakeItem.toContentValues());
                UploadLog.logInfoAlt(ITEM_TABLE, "-insert- newsId:" + key);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            bool = false;
        } finally {
            DbCloser.close(database);
            if (c != null) {
                c.close();
            }
        }
        return bool;
    }

    /**
     * Matches by item.id, so the FavorItem must come from FavorItem(Cursor). Returns true even
     * when no row matched, and exceptions propagate.
     */
    public boolean updateItem(FavorItem item) {
        try {
            database.beginTransaction();
            database.update(ITEM_TABLE, item.toContentValues(), FavorItem.COLUMN_ID + "=?",
                    new String[]{String.valueOf(item.id)});
            database.setTransactionSuccessful();
        } finally {
            DbCloser.close(database);
        }
        return true;
    }

    /**
     * Deletes every item row but leaves the logs alone. Returns 0 without doing anything when the
     * database has not been opened.
     */
    public int clearItems() {
        int count = 0;
        if (database == null) {
            return count;
        }
        try {
            database.beginTransaction();
            count = database.delete(ITEM_TABLE, null, null);
            database.setTransactionSuccessful();
        } finally {
            DbCloser.close(database);
        }
        return count;
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing FavorSyncDb; inside this
     * helper, the current instance serves.
     */
    public class FavorItem {
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_NEWS_ID = "news_id";
        public static final String COLUMN_NEWS_ITEM = "news_item";

        public int id;
        public String newsId;
        public Item newsItem;

        public FavorItem() {
        }

        /**
         * If Gson throws, news_item is left out. An insert then stores null in that column, and an
         * update keeps the JSON already stored.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NEWS_ID, newsId);
            try {
                String str = GsonProvider.getFullGson().toJson(newsItem);
                values.put(COLUMN_NEWS_ITEM, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return values;
        }

        /**
         * A stored value that Gson cannot parse leaves newsItem null instead of failing the read,
         * and id and newsId are still set.
         */
        public FavorItem(Cursor c) {
            id = c.getInt(0);
            newsId = c.getString(1);
            try {
                String str = c.getString(2);
                newsItem = GsonProvider.getFullGson().fromJson(str, Item.class);
            } catch (Exception e) {
                newsItem = null;
            }
        }
    }
}
