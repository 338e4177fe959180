/*
 * Stores LinkWeibo items in pub_link_weibo_item_table, one PubLinkWeiBoDBItem wrapper per row,
 * turned into ContentValues for writes and built from cursor rows for reads. setDatabase must
 * supply the shared handle before any method except initTable runs. save first looks a row up by
 * news id, then inserts or updates. update, insert and deleteByNewsId each run in a transaction
 * and pass the database to DbCloser.close afterwards.
 */
package app.alvelia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.DbCloser;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.PubLinkWeiBoDBItem;

import java.util.ArrayList;
import java.util.List;

public class LinkWeiboDao
        implements AlveLiaDao<PubLinkWeiBoDBItem, LinkWeibo> {
    public static final String[] PROJECTION = {"_id", "uin", "news_id", "news_state", "tag_item"};
    /**
     * Shared handle for every query and write here; set it through setDatabase, since only
     * initTable takes its own database.
     */
    public SQLiteDatabase database;

    /**
     * Rewrites the row whose _id equals the wrapper's id. Only a thrown exception yields false; an
     * id that matches no row still returns true, and DbCloser.close runs on both paths.
     */
    public boolean update(PubLinkWeiBoDBItem paramPubLinkWeiBoDBItem) {
        try {
            this.database.beginTransaction();
            this.database.update("pub_link_weibo_item_table", paramPubLinkWeiBoDBItem.toContentValues(), new StringBuilder().append("_id").append("=?").toString(), new String[]{String.valueOf(paramPubLinkWeiBoDBItem.getId())});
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
    public void initTable(SQLiteDatabase paramSQLiteDatabase) {
        // Text columns default to an empty string, and uin is the column the listing and bulk
        // delete filter on. IF NOT EXISTS keeps a repeat call from failing on an existing table.
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS 'pub_link_weibo_item_table' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'uin' TEXT DEFAULT '','news_id' TEXT DEFAULT '','news_state' TEXT DEFAULT '','tag_item' BLOB);CREATE INDEX iUinCid IF NOT EXISTS ON 'pub_link_weibo_item_table' ('uin');");
    }

    @Override
    public PubLinkWeiBoDBItem getByNewsId(String paramString) {
        PubLinkWeiBoDBItem localPubLinkWeiBoDBItem = null;
        Object localObject = null;
        try {
            Cursor localCursor = this.database.query("pub_link_weibo_item_table", PROJECTION, "news_id=?", new String[]{paramString}, null, null, null);
            localObject = localCursor;
            while (((Cursor) localObject).moveToNext()) {
                localPubLinkWeiBoDBItem = new PubLinkWeiBoDBItem((Cursor) localObject);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (localObject != null) ((Cursor) localObject).close();
        }
        return localPubLinkWeiBoDBItem;
    }

    @Override
    public boolean deleteByNewsId(String paramString) {
        try {
            this.database.beginTransaction();
            this.database.delete("pub_link_weibo_item_table", "news_id=?", new String[]{paramString});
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
    public boolean save(LinkWeibo paramLinkWeibo) {
        if (paramLinkWeibo == null) {
            return true;
        }
        PubLinkWeiBoDBItem localPubLinkWeiBoDBItem = getByNewsId(paramLinkWeibo.id);
        if (localPubLinkWeiBoDBItem == null) {
            localPubLinkWeiBoDBItem = new PubLinkWeiBoDBItem();
            localPubLinkWeiBoDBItem.setItem(paramLinkWeibo);
            return insert(localPubLinkWeiBoDBItem);
        }
        localPubLinkWeiBoDBItem.setItem(paramLinkWeibo);
        return update(localPubLinkWeiBoDBItem);
    }

    /**
     * The return inside try is evaluated before finally runs, so DbCloser.close is reached on
     * success as well as on failure.
     */
    public boolean insert(PubLinkWeiBoDBItem paramPubLinkWeiBoDBItem) {
        try {
            this.database.beginTransaction();
            this.database.insert("pub_link_weibo_item_table", null, paramPubLinkWeiBoDBItem.toContentValues());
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
    public boolean deleteByUin(String paramString, String... paramArrayOfString) {
        try {
            String str1 = "";
            String str2 = "";
            Object localObject1;
            // optional filter: news_state matches any of the given states
            if ((paramArrayOfString != null) && (paramArrayOfString.length > 0)) {
                // Index 0 is kept for the uin, so each state moves up one slot; the caller's
                // varargs array is replaced, never written.
                String[] arrayOfString = new String[paramArrayOfString.length + 1];
                str2 = " AND (";
                int i = 0;
                // Every state but the last gets "news_state=? OR "; the last is added after the
                // loop without OR. For {"a","b","c"}: args become {uin,"a","b","c"} and the clause
                // " AND (news_state=? OR news_state=? OR news_state=?)". With one state the loop
                // exits at once, giving " AND (news_state=?)".
                for (; ; ) {
                    localObject1 = str2;
                    if (i >= paramArrayOfString.length - 1) break;
                    arrayOfString[(i + 1)] = paramArrayOfString[i];
                    str2 = new StringBuilder().append(str2).append("news_state=? OR ").toString();
                    i += 1;
                }
                arrayOfString[paramArrayOfString.length] = paramArrayOfString[(paramArrayOfString.length - 1)];
                str2 = new StringBuilder().append(str2).append("news_state=?").toString();
                localObject1 = new StringBuilder().append(str2).append(")").toString();
                paramArrayOfString = arrayOfString;
            } else {
                // With null or no states only the uin is bound and the clause stays "uin=?".
                paramArrayOfString = new String[1];
                localObject1 = str1;
            }
            paramArrayOfString[0] = paramString;
            localObject1 = new StringBuilder().append("uin=?").append((String) localObject1).toString();
            this.database.delete("pub_link_weibo_item_table", (String) localObject1, paramArrayOfString);
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<LinkWeibo> listByUin(String paramString, String... paramArrayOfString) {
        ArrayList<LinkWeibo> localArrayList = new ArrayList<>();
        Object localObject1 = null;
        try {
            String str2 = "";
            String str1 = "";
            Object localObject2;
            // optional filter: news_state matches any of the given states
            if ((paramArrayOfString != null) && (paramArrayOfString.length > 0)) {
                String[] arrayOfString2 = new String[paramArrayOfString.length + 1];
                str1 = " AND (";
                int i = 0;
                for (; ; ) {
                    localObject2 = str1;
                    if (i >= paramArrayOfString.length - 1) break;
                    arrayOfString2[(i + 1)] = paramArrayOfString[i];
                    str1 = new StringBuilder().append(str1).append("news_state=? OR ").toString();
                    i += 1;
                }
                arrayOfString2[paramArrayOfString.length] = paramArrayOfString[(paramArrayOfString.length - 1)];
                str1 = new StringBuilder().append(str1).append("news_state=?").toString();
                localObject2 = new StringBuilder().append(str1).append(")").toString();
                paramArrayOfString = arrayOfString2;
            } else {
                paramArrayOfString = new String[1];
                localObject2 = str2;
            }
            paramArrayOfString[0] = paramString;
            Cursor localCursor = this.database.query("pub_link_weibo_item_table", PROJECTION, new StringBuilder().append("uin=?").append((String) localObject2).toString(), paramArrayOfString, null, null, "_id desc");
            localObject1 = localCursor;
            for (; ; ) {
                if (!((Cursor) localObject1).moveToNext()) break;
                PubLinkWeiBoDBItem localItem = new PubLinkWeiBoDBItem((Cursor) localObject1);
                if (localItem.getItem() == null) continue;
                // an item still marked as sending is reported as a failed send
                localItem.getItem().weibo_audit_status = (localItem.getItem().weibo_audit_status == WeiBoStatus.NOT_AUDITED_SENDING.getValue() ? WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() : localItem.getItem().weibo_audit_status);
                localArrayList.add(localItem.getItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localObject1 != null) ((Cursor) localObject1).close();
        }
        return localArrayList;
    }

    public void setDatabase(SQLiteDatabase paramSQLiteDatabase) {
        this.database = paramSQLiteDatabase;
    }
}
