/*
 * Row model for a user's tag-focus table. It reads itself from a Cursor and writes full or basic
 * ContentValues. Two items are equal when they share uin and tag id.
 */
package app.focus.tag.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.news.model.pojo.TagDBItemBase;

public class TagDbItem implements TagDBItemBase {
    /**
     * Values for operation; the field defaults to 0, STATUS_NONE.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ADD = 1;
    public static final int STATUS_DELETE = 2;
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UIN = "uin";
    public static final String COLUMN_FOCUS = "focus";
    public static final String COLUMN_TAG_ID = "tagid";
    public static final String COLUMN_ORDER_ID = "orderid";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_OPERATION = "operation";
    public static final String COLUMN_TIME = "time";
    public String rowId;
    /**
     * Items built with the no-arg constructor keep these defaults unless the setters change them.
     */
    public String uin = "default";
    public String focus = "default";
    public String version = "0";
    public int operation = 0;
    public int orderId = 0;
    /**
     * -1 until a tag id is assigned.
     */
    public int tagId = -1;

    public TagDbItem() {
    }

    public TagDbItem(String uin1, String focus1, int tagId1) {
        uin = uin1;
        focus = focus1;
        tagId = tagId1;
    }

    public TagDbItem(Cursor cursor) {
        // The first three columns are read by position, so the query must select _id, uin and
        // focus first, in that order. uin and focus must be non-null, because trim() is called on
        // them.
        rowId = String.valueOf(cursor.getInt(0));
        uin = cursor.getString(1).trim();
        focus = cursor.getString(2).trim();
        // The literal "version" matches COLUMN_VERSION.
        version = cursor.getString(cursor.getColumnIndex("version"));
        tagId = cursor.getInt(cursor.getColumnIndex(COLUMN_TAG_ID));
        orderId = cursor.getInt(cursor.getColumnIndex(COLUMN_ORDER_ID));
        operation = cursor.getInt(cursor.getColumnIndex(COLUMN_OPERATION));
    }

    /**
     * 详细信息的contentvalues
     */
    public ContentValues toFullValues() {
        // Neither builder writes _id or time.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_UIN, uin);
        cv.put(COLUMN_FOCUS, focus);
        cv.put(COLUMN_TAG_ID, tagId);
        cv.put(COLUMN_ORDER_ID, orderId);
        cv.put(COLUMN_VERSION, version);
        cv.put(COLUMN_OPERATION, operation);
        return cv;
    }

    /**
     * 简单信息的contentvalues
     */
    public ContentValues toBasicValues() {
        // Omits version and operation, so an update using these values leaves those columns as
        // they are.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_UIN, uin);
        cv.put(COLUMN_FOCUS, focus);
        cv.put(COLUMN_TAG_ID, tagId);
        cv.put(COLUMN_ORDER_ID, orderId);
        return cv;
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TagDbItem)) {
            return false;
        }
        TagDbItem object = (TagDbItem) obj;
        // Only uin and tagId count; focus, version, operation and rowId are ignored. The other
        // item's uin must be non-null.
        return object.getUin().equals(getUin()) && object.getTagId() == getTagId();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. For example, uin "a" (hash 97) with tagId 5 gives
        // 31*97+5 = 3012.
        return 31 * (uin == null ? 0 : uin.hashCode()) + tagId;
    }

    public String getFocus() {
        return focus;
    }

    public String getId() {
        return rowId;
    }

    public int getOperation() {
        return operation;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getTagId() {
        return tagId;
    }

    public String getUin() {
        return uin;
    }

    public String getVersion() {
        return version;
    }


    public void setFocus(String value) {
        focus = value;
    }

    public void setId(String value) {
        rowId = value;
    }

    public void setOperation(int value) {
        operation = value;
    }

    public void setOrderId(int value) {
        orderId = value;
    }

    public void setTagId(int value) {
        tagId = value;
    }

    public void setUin(String value) {
        uin = value;
    }

    public void setVersion(String value) {
        version = value;
    }

    public String toString() {
        // Focus, tag id and operation, separated by four spaces.
        return focus + "    " + tagId + "    " + operation;
    }
}
