/*
 * Wraps a post Item with a row id so it can be saved to and loaded from a database table and
 * passed through Parcels. toContentValues flattens the item into uin, news id and state columns,
 * plus the whole item serialized as a blob. The Cursor constructor reads the id back and restores
 * the item from that blob.
 */
package com.tencent.news.alvelia.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;

import app.log.upload.UploadLog;
import app.download.config.FileUtils2;

import java.io.Serializable;

public class WeiboDBItem implements Parcelable, Serializable {

    public static final long serialVersionUID = 160455994470508748L;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_UIN = "uin";
    public static final String COLUMN_NEWS_ID = "news_id";
    public static final String COLUMN_NEWS_STATE = "news_state";
    public static final String COLUMN_ITEM = "tag_item";

    public Item mItem;

    public String mId;

    public static final Parcelable.Creator<WeiboDBItem> CREATOR = new Parcelable.Creator<WeiboDBItem>() {
        public WeiboDBItem createFromParcel(Parcel in) {
            return new WeiboDBItem(in);
        }

        public WeiboDBItem[] newArray(int size) {
            return new WeiboDBItem[size];
        }
    };

    public WeiboDBItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(mId);
        // The field order must match the Parcel constructor, which reads the id first and then the
        // item.
        dest.writeParcelable(mItem, parcelableFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public Item getItem() {
        return mItem;
    }

    public WeiboDBItem(Cursor cursor) {
        super();
        // The id column is read as an int and kept as its decimal string.
        this.mId = String.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        byte[] data = cursor.getBlob(cursor.getColumnIndex(COLUMN_ITEM));
        // A null or empty blob leaves mItem null.
        if (null != data && data.length > 0) {
            // Deserialization failures and out-of-memory errors are logged and swallowed, so the
            // row still loads with its id while mItem stays null.
            try {
                mItem = (Item) FileUtils2.deserialize(data);
            } catch (Exception ex) {
                UploadLog.logWarning("eWeiboDBItem", "read error : " + ex.toString(), ex);
            } catch (OutOfMemoryError error) {
                UploadLog.logWarning("eWeiboDBItem", "eWeiboDBItem data is illegal: " + error.getMessage());
            }
        }
    }

    public void setItem(Item item) {
        mItem = item;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, mId);
        // With no item, only the id column is written.
        if (mItem != null) {
            contentValues.put(COLUMN_UIN, mItem.getWeiBoUin());
            contentValues.put(COLUMN_NEWS_ID, mItem.id);
            // A post saved while still sending is stored as a failed send in the state column:
            // NOT_AUDITED_SENDING becomes NOT_AUDITED_SEND_FAIL. The serialized item in the blob
            // keeps its original weiboStatus.
            int newsState = (mItem.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue() ?
                    WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() : mItem.weiboStatus);
            contentValues.put(COLUMN_NEWS_STATE, newsState);
            contentValues.put(COLUMN_ITEM, FileUtils2.serialize(mItem));
        }

        return contentValues;
    }


    public WeiboDBItem(Parcel in) {
        mId = in.readString();
        mItem = in.readParcelable(Item.class.getClassLoader());
    }
}
