/*
 * Same store as LinkWeiboDao for TextPicWeibo items, backed by pub_text_weibo_item_table and
 * PubTextPicWeiBoDBItem wrappers. save chooses between insert and update through getByNewsId.
 * listByUin and deleteByUin share a uin plus optional news_state filter. setDatabase must run
 * before any method but initTable.
 */
package app.alvelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.DbCloser;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.alvelia.pojo.PubTextPicWeiBoDBItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;

import java.util.ArrayList;
import java.util.List;

public class TextPicWeiboDao
        implements AlveLiaDao<PubTextPicWeiBoDBItem, TextPicWeibo> {
    public static final String[] PROJECTION = {"_id", "uin", "news_id", "news_state", "tag_item"};
    /**
     * Set only through setDatabase; every method except initTable dereferences it.
     */
    public SQLiteDatabase database;

    /**
     * Matches the row by the wrapper's _id rather than its news id. It returns false only on an
     * exception, so an unmatched id still reports true.
     */
    public boolean update(PubTextPicWeiBoDBItem dbItem) {
        try {
            this.database.beginTransaction();
            this.database.update("pub_text_weibo_item_table", dbItem.toContentValues(), new StringBuilder().append("_id").append("=?").toString(), new String[]{String.valueOf(dbItem.getId())});
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbCloser.close(this.database);
        }
        return true;
    }

    @Override
    public void initTable(SQLiteDatabase db) {
        // tag_item is the only column without a default; the uin column is what listByUin and
        // deleteByUin filter on.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'pub_text_weibo_item_table' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'uin' TEXT DEFAULT '','news_id' TEXT DEFAULT '','news_state' TEXT DEFAULT '','tag_item' BLOB);CREATE INDEX iUinCid IF NOT EXISTS ON 'pub_text_weibo_item_table' ('uin');");
    }

    @Override
    public PubTextPicWeiBoDBItem getByNewsId(String newsId) {
        PubTextPicWeiBoDBItem dbItem = null;
        Object cursor = null;
        try {
            Cursor localCursor = this.database.query("pub_text_weibo_item_table", PROJECTION, "news_id=?", new String[]{newsId}, null, null, null);
            cursor = localCursor;
            while (((Cursor) cursor).moveToNext()) {
                dbItem = new PubTextPicWeiBoDBItem((Cursor) cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) ((Cursor) cursor).close();
        }
        return dbItem;
    }

    @Override
    public boolean deleteByNewsId(String newsId) {
        try {
            this.database.beginTransaction();
            this.database.delete("pub_text_weibo_item_table", "news_id=?", new String[]{newsId});
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbCloser.close(this.database);
        }
        return true;
    }

    @Override
    public boolean save(TextPicWeibo weibo) {
        if (weibo == null) {
            return true;
        }
        PubTextPicWeiBoDBItem dbItem = getByNewsId(weibo.id);
        if (dbItem == null) {
            dbItem = new PubTextPicWeiBoDBItem();
            dbItem.setItem(weibo);
            return insert(dbItem);
        }
        dbItem.setItem(weibo);
        return update(dbItem);
    }

    /**
     * Returns true from inside try; finally still passes the database to DbCloser.
     */
    public boolean insert(PubTextPicWeiBoDBItem dbItem) {
        try {
            this.database.beginTransaction();
            this.database.insert("pub_text_weibo_item_table", null, dbItem.toContentValues());
            this.database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbCloser.close(this.database);
        }
    }

    @Override
    public boolean deleteByUin(String uin, String... states) {
        try {
            String noStateClause = "";
            String stateClause = "";
            Object whereClause;
            // optional filter: news_state matches any of the given states
            if ((states != null) && (states.length > 0)) {
                // For a single state "s": args is {uin,"s"}, the loop breaks at i=0, and the
                // clause becomes " AND (news_state=?)".
                String[] args = new String[states.length + 1];
                stateClause = " AND (";
                int i = 0;
                for (; ; ) {
                    whereClause = stateClause;
                    if (i >= states.length - 1) break;
                    args[(i + 1)] = states[i];
                    stateClause = new StringBuilder().append(stateClause).append("news_state=? OR ").toString();
                    i += 1;
                }
                args[states.length] = states[(states.length - 1)];
                stateClause = new StringBuilder().append(stateClause).append("news_state=?").toString();
                whereClause = new StringBuilder().append(stateClause).append(")").toString();
                states = args;
            } else {
                // Null or empty states leave just the uin bound to "uin=?".
                states = new String[1];
                whereClause = noStateClause;
            }
            states[0] = uin;
            whereClause = new StringBuilder().append("uin=?").append((String) whereClause).toString();
            this.database.delete("pub_text_weibo_item_table", (String) whereClause, states);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<TextPicWeibo> listByUin(String uin, String... states) {
        ArrayList<TextPicWeibo> weibos = new ArrayList<>();
        Object cursor = null;
        try {
            String noStateClause = "";
            String stateClause = "";
            Object whereClause;
            // optional filter: news_state matches any of the given states
            if ((states != null) && (states.length > 0)) {
                stateClause = " AND (";
                // Example with two states {"p","q"}: i=0 copies "p" into args[1], i=1 breaks, and
                // "q" lands in args[2], giving " AND (news_state=? OR news_state=?)".
                String[] args = new String[states.length + 1];
                int i = 0;
                for (; ; ) {
                    whereClause = stateClause;
                    if (i >= states.length - 1) break;
                    args[(i + 1)] = states[i];
                    stateClause = new StringBuilder().append(stateClause).append("news_state=? OR ").toString();
                    i += 1;
                }
                args[states.length] = states[(states.length - 1)];
                stateClause = new StringBuilder().append(stateClause).append("news_state=?").toString();
                whereClause = new StringBuilder().append(stateClause).append(")").toString();
                states = args;
            } else {
                states = new String[1];
                whereClause = noStateClause;
            }
            // Written last, into the fresh array, so the caller's states are untouched.
            states[0] = uin;
            Cursor localCursor = this.database.query("pub_text_weibo_item_table", PROJECTION, new StringBuilder().append("uin=?").append((String) whereClause).toString(), states, null, null, "_id desc");
            cursor = localCursor;
            for (; ; ) {
                if (!((Cursor) cursor).moveToNext()) break;
                PubTextPicWeiBoDBItem dbItem = new PubTextPicWeiBoDBItem((Cursor) cursor);
                if (dbItem.getItem() == null) continue;
                // an item still marked as sending is reported as a failed send
                dbItem.getItem().weibo_audit_status = (dbItem.getItem().weibo_audit_status == WeiBoStatus.NOT_AUDITED_SENDING.getValue() ? WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() : dbItem.getItem().weibo_audit_status);
                weibos.add(dbItem.getItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) ((Cursor) cursor).close();
        }
        return weibos;
    }

    public void setDatabase(SQLiteDatabase sqLiteDatabase) {
        this.database = sqLiteDatabase;
    }
}
