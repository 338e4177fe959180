/*
 * Models one row of the favorite log table: the news id, the user, a source code, a timestamp and
 * an operation code. A row can be written through ContentValues or read back from a cursor whose
 * columns follow FavorSyncDb.LOG_COLUMNS.
 */
package favor.cache;

import android.content.ContentValues;
import android.database.Cursor;

public class FavorLog {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NEWS_ID = "news_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_LIST_ITEM = "list_item";
    public static final String COLUMN_OPERATION = "operation";
    public static final String COLUMN_EXTEND = "extend";

    /**
     * Operation codes stored in the operation column; FavorSyncDb queries filter rows by these
     * values.
     */
    public static final int OPERATION_CANCEL = 0;
    public static final int OPERATION_ADD = 1;
    public static final int OPERATION_REMOVE = 2;

    public int id;
    public String newsId;
    public String userId;
    public int source;
    public long timestamp;
    public int operation;

    public FavorLog() {
    }

    /**
     * Leaves out id, list_item and extend, so an insert gets an autoincrement id and null blobs.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NEWS_ID, newsId);
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_SOURCE, source);
        values.put(COLUMN_TIMESTAMP, timestamp);
        values.put(COLUMN_OPERATION, operation);
        return values;
    }

    /**
     * Indices assume the LOG_COLUMNS order; index 5 is list_item, which is skipped, so operation
     * is read at 6.
     */
    public FavorLog(Cursor c) {
        id = c.getInt(0);
        newsId = c.getString(1);
        userId = c.getString(2);
        source = c.getInt(3);
        timestamp = c.getLong(4);
        operation = c.getInt(6);
    }
}
