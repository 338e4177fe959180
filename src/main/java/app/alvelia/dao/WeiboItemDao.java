/*
 * Keeps one SQLite row per published weibo item, found by news_id and grouped by uin, with
 * WeiboDBItem converting between rows, cursors and Item objects. save looks a row up by the item's
 * id and then goes to insertItem or updateItem; listByUin and deleteByUin match a uin plus an
 * optional OR list of news_state values. Every query and write uses the shared db field, so
 * setDatabase must be called first; only initTable uses the database passed to it. Each single-row
 * write runs inside a transaction and then hands db to DbCloser.closeDatabase.
 */
package app.alvelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.DbCloser;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.WeiboDBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 微博发布内容记录
 * uin 为用户标识
 * News_id 为内容 id
 * News_state 为内容状态
 */
public class WeiboItemDao implements AlveLiaDao<WeiboDBItem, Item> {

    /**
     * Projection passed to both queries, so these columns are what the WeiboDBItem(Cursor)
     * constructor receives.
     */
    public static final String[] COLUMNS = new String[] { "_id", "uin", "news_id", "news_state", "tag_item" };
    public SQLiteDatabase db;

    /**
     * 创建微博发布内容数据表
     */
    @Override
    public void initTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS 'weibo_item_table' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "'uin' TEXT DEFAULT '',"
                + "'news_id' TEXT DEFAULT '',"
                + "'news_state' TEXT DEFAULT '',"
                + "'tag_item' BLOB);"
                + "CREATE INDEX iUinCid IF NOT EXISTS ON 'weibo_item_table' ('uin');");
    }

    /**
     * 根据 id 获取内容
     */
    @Override
    public WeiboDBItem getByNewsId(String id) {
        WeiboDBItem item = null;
        Cursor cursor = null;
        try {
            // If several rows share a news_id, the loop overwrites item each time and the last row
            // read is returned; no row, or any exception, gives null.
            cursor = db.query("weibo_item_table", COLUMNS, "news_id" + "=?", new String[] { id }, null, null, null);
            while (cursor.moveToNext()) {
                item = new WeiboDBItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return item;
    }

    /**
     * 根据 id 删除内容
     */
    @Override
    public boolean deleteByNewsId(String id) {
        // Stays true unless an exception is thrown, so deleting an id that matches no row still
        // reports success.
        boolean result = true;
        try {
            db.beginTransaction();
            db.delete("weibo_item_table", "news_id" + "=?", new String[] { id });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            DbCloser.closeDatabase(db);
        }
        return result;
    }

    /**
     * 保存或者更新内容状态
     */
    @Override
    public synchronized boolean save(Item as) {
        // A null item counts as nothing to save and is reported as success without touching the
        // database.
        if (as == null) return true;
        boolean result;
        // A failed lookup also yields null, so an error here leads to an insert rather than an
        // update.
        WeiboDBItem item = getByNewsId(as.id);
        if (item == null) {
            item = new WeiboDBItem();
            item.setItem(as);
            result = insertItem(item);
        } else {
            item.setItem(as);
            // The update matches on the _id of the row found above, so that row's content is
            // replaced instead of a second row being added.
            result = updateItem(item);
        }
        return result;
    }

    /**
     * 更新微博发送内容
     */
    public boolean updateItem(WeiboDBItem item) {
        boolean result = true;
        try {
            db.beginTransaction();
            db.update("weibo_item_table", item.toContentValues(), "_id" + "=?", new String[] { String.valueOf(item.getId()) });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            DbCloser.closeDatabase(db);
        }
        return result;
    }

    /**
     * 插入微博发送内容
     *
     * @param item 微博
     * @return 是否插入成功
     */
    public boolean insertItem(WeiboDBItem item) {
        boolean result = true;
        try {
            db.beginTransaction();
            db.insert("weibo_item_table", null, item.toContentValues());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            DbCloser.closeDatabase(db);
        }
        return result;
    }

    /**
     * 根据 uid 获取内容
     */
    @Override
    public List<Item> listByUin(String UID, String... stateArray) {
        List<Item> itemList = new ArrayList<Item>();
        Cursor cursor = null;
        try {
            // 拼接状态
            String selections = "";
            // Slot 0 always holds the uin and slots 1..n hold the states. For example, states
            // {"a","b"} give args [UID, "a", "b"] and the clause uin=? AND (news_state=? OR
            // news_state=?); with no states, only uin is matched.
            String[] args = new String[stateArray != null && stateArray.length > 0 ? stateArray.length + 1 : 1];
            if (stateArray != null && stateArray.length > 0) {
                selections += " AND (";
                // Every state except the last is followed by OR, and the last one is appended
                // after the loop, so the clause never ends in a dangling OR.
                for (int i = 0; i < stateArray.length - 1; i++) {
                    selections += "news_state=? OR ";
                    args[i + 1] = stateArray[i];
                }
                selections += "news_state=?";
                args[stateArray.length] = stateArray[stateArray.length - 1];
                selections += ")";
            }
            args[0] = UID;
            cursor = db.query("weibo_item_table", COLUMNS, "uin" + "=?" + selections, args, null, null, "");
            WeiboDBItem record;
            while (cursor.moveToNext()) {
                record = new WeiboDBItem(cursor);
                // Rows whose item cannot be rebuilt are dropped, and duplicates are detected with
                // List.contains, which means by Item.equals.
                if (record.getItem() != null && !itemList.contains(record.getItem())) {
                    itemList.add(record.getItem());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return itemList;
    }

    /**
     * 根据 uid 和 statusArray 删除内容
     */
    @Override
    public boolean deleteByUin(String UID, String... statusArray) {
        // Becomes true once delete returns, whatever the number of rows removed. It builds the
        // same uin and state clause as listByUin, but runs without a transaction.
        boolean result = false;
        try {
            String selections = "";
            String[] args = new String[statusArray != null && statusArray.length > 0 ? statusArray.length + 1 : 1];
            if (statusArray != null && statusArray.length > 0) {
                selections += " AND (";
                for (int i = 0; i < statusArray.length - 1; i++) {
                    selections += "news_state=? OR ";
                    args[i + 1] = statusArray[i];
                }
                selections += "news_state=?";
                args[statusArray.length] = statusArray[statusArray.length - 1];
                selections += ")";
            }
            args[0] = UID;
            db.delete("weibo_item_table", "uin=?" + selections, args);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }
}
