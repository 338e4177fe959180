/*
 * Keeps VideoWeibo items in pub_video_weibo_item_table, one PubVideoWeiboDBItem per row, with the
 * same layout and flow as LinkWeiboDao. A save looks up the news id, then inserts or updates.
 * Reads go through cursors closed in finally. update, insert and deleteByNewsId run in a
 * transaction and end by passing the database to DbCloser.close.
 */
package app.alvelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.DbCloser;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.alvelia.pojo.PubVideoWeiboDBItem;
import com.tencent.news.alvelia.pojo.VideoWeibo;

import java.util.ArrayList;
import java.util.List;

public class VideoWeiboDao
        implements AlveLiaDao<PubVideoWeiboDBItem, VideoWeibo> {
    /**
     * Columns requested by both queries; PubVideoWeiboDBItem builds itself from a cursor row with
     * these columns.
     */
    public static final String[] PROJECTION = {"_id", "uin", "news_id", "news_state", "tag_item"};
    public SQLiteDatabase database;

    /**
     * Overwrites the row with the wrapper's _id. The result only tells whether something threw;
     * zero matched rows still give true.
     */
    public boolean update(PubVideoWeiboDBItem dbItem) {
        try {
            this.database.beginTransaction();
            this.database.update("pub_video_weibo_item_table", dbItem.toContentValues(), "_id=?", new String[]{String.valueOf(dbItem.getId())});
            this.database.setTransactionSuccessful();
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        } finally {
            DbCloser.close(this.database);
        }
        return true;
    }

    @Override
    public void initTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against an existing database; text columns default to an
        // empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'pub_video_weibo_item_table' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'uin' TEXT DEFAULT '','news_id' TEXT DEFAULT '','news_state' TEXT DEFAULT '','tag_item' BLOB);CREATE INDEX iUinCid IF NOT EXISTS ON 'pub_video_weibo_item_table' ('uin');");
    }

    @Override
    public PubVideoWeiboDBItem getByNewsId(String newsId) {
        PubVideoWeiboDBItem localPubVideoWeiboDBItem = null;
        Object localObject = null;
        try {
            Cursor localCursor = this.database.query("pub_video_weibo_item_table", PROJECTION, "news_id=?", new String[]{newsId}, null, null, null);
            localObject = localCursor;
            while (((Cursor) localObject).moveToNext()) {
                localPubVideoWeiboDBItem = new PubVideoWeiboDBItem((Cursor) localObject);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (localObject != null) ((Cursor) localObject).close();
        }
        return localPubVideoWeiboDBItem;
    }

    @Override
    public boolean deleteByNewsId(String newsId) {
        try {
            this.database.beginTransaction();
            this.database.delete("pub_video_weibo_item_table", "news_id=?", new String[]{newsId});
            this.database.setTransactionSuccessful();
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        } finally {
            DbCloser.close(this.database);
        }
        return true;
    }

    @Override
    public boolean save(VideoWeibo videoWeibo) {
        if (videoWeibo == null) {
            return true;
        }
        PubVideoWeiboDBItem localPubVideoWeiboDBItem = getByNewsId(videoWeibo.id);
        if (localPubVideoWeiboDBItem == null) {
            localPubVideoWeiboDBItem = new PubVideoWeiboDBItem();
            localPubVideoWeiboDBItem.setItem(videoWeibo);
            return insert(localPubVideoWeiboDBItem);
        }
        localPubVideoWeiboDBItem.setItem(videoWeibo);
        return update(localPubVideoWeiboDBItem);
    }

    public boolean insert(PubVideoWeiboDBItem dbItem) {
        // DbCloser.close still runs after the return inside try.
        try {
            this.database.beginTransaction();
            this.database.insert("pub_video_weibo_item_table", null, dbItem.toContentValues());
            this.database.setTransactionSuccessful();
            return true;
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        } finally {
            DbCloser.close(this.database);
        }
    }

    @Override
    public boolean deleteByUin(String uin, String... states) {
        try {
            String emptyFilter = "";
            String stateFilter = "";
            Object selection;
            // optional filter: news_state matches any of the given states
            if ((states != null) && (states.length > 0)) {
                String[] arrayOfString = new String[states.length + 1];
                stateFilter = " AND (";
                int i = 0;
                // The last state is handled after the loop so the OR chain ends without a trailing
                // OR. Example states {"d","e","f"}: args become {uin,"d","e","f"} and selection
                // "uin=? AND (news_state=? OR news_state=? OR news_state=?)".
                for (; ; ) {
                    selection = stateFilter;
                    if (i >= states.length - 1) break;
                    arrayOfString[(i + 1)] = states[i];
                    stateFilter = new StringBuilder().append(stateFilter).append("news_state=? OR ").toString();
                    i += 1;
                }
                arrayOfString[states.length] = states[(states.length - 1)];
                stateFilter = new StringBuilder().append(stateFilter).append("news_state=?").toString();
                selection = new StringBuilder().append(stateFilter).append(")").toString();
                states = arrayOfString;
            } else {
                // Null or empty states: only uin is bound and the selection is "uin=?".
                states = new String[1];
                selection = emptyFilter;
            }
            states[0] = uin;
            selection = new StringBuilder().append("uin=?").append((String) selection).toString();
            this.database.delete("pub_video_weibo_item_table", (String) selection, states);
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<VideoWeibo> listByUin(String uin, String... states) {
        ArrayList<VideoWeibo> localArrayList = new ArrayList<>();
        Object cursor = null;
        try {
            String emptyFilter = "";
            String stateFilter = "";
            Object selection;
            // optional filter: news_state matches any of the given states
            if ((states != null) && (states.length > 0)) {
                stateFilter = " AND (";
                String[] arrayOfString = new String[states.length + 1];
                int i = 0;
                for (; ; ) {
                    selection = stateFilter;
                    if (i >= states.length - 1) break;
                    arrayOfString[(i + 1)] = states[i];
                    stateFilter = new StringBuilder().append(stateFilter).append("news_state=? OR ").toString();
                    i += 1;
                }
                arrayOfString[states.length] = states[(states.length - 1)];
                stateFilter = new StringBuilder().append(stateFilter).append("news_state=?").toString();
                selection = new StringBuilder().append(stateFilter).append(")").toString();
                states = arrayOfString;
            } else {
                states = new String[1];
                selection = emptyFilter;
            }
            // Set after either branch, into a new array, so the caller's array stays unchanged.
            states[0] = uin;
            Cursor localCursor = this.database.query("pub_video_weibo_item_table", PROJECTION, new StringBuilder().append("uin=?").append((String) selection).toString(), states, null, null, "_id desc");
            cursor = localCursor;
            for (; ; ) {
                if (!((Cursor) cursor).moveToNext()) break;
                PubVideoWeiboDBItem localItem = new PubVideoWeiboDBItem((Cursor) cursor);
                if (localItem.getItem() == null) continue;
                // an item still marked as sending is reported as a failed send
                localItem.getItem().weibo_audit_status = (localItem.getItem().weibo_audit_status == WeiBoStatus.NOT_AUDITED_SENDING.getValue() ? WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() : localItem.getItem().weibo_audit_status);
                localArrayList.add(localItem.getItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) ((Cursor) cursor).close();
        }
        return localArrayList;
    }

    /**
     * Replaces the handle that every method but initTable uses.
     */
    public void setDatabase(SQLiteDatabase db) {
        this.database = db;
    }
}
