/*
 * Row mapping for a TextPicWeibo: toContentValues stores the row key, uin, news id, audit state
 * and the serialized item, and the Cursor constructor deserializes the blob back into mItem. The
 * default constructor plus setItem builds a row to write, while the Cursor constructor builds one
 * read from the table.
 */
package com.tencent.news.alvelia.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.news.config.WeiBoStatus;

import app.log.upload.UploadLog;
import app.util.FileUtil;

public class PubTextPicWeiBoDBItem extends AlveLiaDBItem {

    public TextPicWeibo mItem;

    public PubTextPicWeiBoDBItem() {

    }

    public void setItem(TextPicWeibo item) {
        mItem = item;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, mId);
        // Without an item, the values hold only the row key.
        if (mItem != null) {
            cv.put(COLUMN_UIN, mItem.mUin);
            cv.put(COLUMN_NEWS_ID, mItem.id);
            // a weibo still marked as sending is stored as failed
            cv.put(COLUMN_NEWS_STATE,
                    mItem.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SENDING.getValue() ?
                            WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue() : mItem.weibo_audit_status);
            cv.put(COLUMN_ITEM, FileUtil.serialize(mItem));
        }
        return cv;
    }

    public TextPicWeibo getItem() {
        return mItem;
    }

    public PubTextPicWeiBoDBItem(Cursor c) {
        mId = String.valueOf(c.getInt(c.getColumnIndex(COLUMN_ID)));
        byte[] bytes = c.getBlob(c.getColumnIndex(COLUMN_ITEM));
        // A null or empty blob skips deserialization; a failed cast, a read error or an
        // OutOfMemoryError is logged, and mItem stays null.
        if (bytes != null && bytes.length > 0) {
            try {
                mItem = (TextPicWeibo) FileUtil.deserialize(bytes);
            } catch (Exception e) {
                UploadLog.logWarning("TextPicWeibo", "read error : " + e.toString(), e);
            } catch (OutOfMemoryError e) {
                UploadLog.logWarning("TextPicWeibo", "TextPicWeibo data is illegal: " + e.getMessage());
            }
        }
    }
}
