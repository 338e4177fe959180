/*
 * Holds one row of a comment table, with its ids, user, serialized comment chain, publish time and
 * bound article id. Rows are read from a Cursor by column position and written back as
 * ContentValues.
 */
package app.comment.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.news.module.comment.pojo.Comment;

import app.download.config.FileUtils2;
import app.netutil.StringUtils;

public class CommentRecord {
    /**
     * The Cursor constructor fills state from column 0, and CommentCache passes that value to the
     * database as the row id.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_DONE = 2;
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_COMMENT_ID = "comment_id";
    public static final String COLUMN_REPLY_ID = "reply_id";
    public static final String COLUMN_USER_UIN = "user_uin";
    public static final String COLUMN_COMMENT_ITEM = "comment_item";
    public static final String COLUMN_PUBLISH_TIME = "publish_time";
    public static final String COLUMN_BIND_ARTICLE_ID = "bind_article_id";
    public static final String COLUMN_EXTEND = "extend";
    public int state = 0;
    public String commentId = "";
    public String replyId = "";
    public String userUin = "";
    /**
     * Stays null until set or filled from a non-empty blob; getComments replaces null with an
     * empty array.
     */
    public Comment[] comments = null;
    public long publishTime = 0L;
    /**
     * Has no default and its getter does not turn null into "", unlike the other id getters.
     */
    public String bindArticleId;
    /**
     * Neither read by the Cursor constructor nor written by toContentValues, so it never
     * round-trips through the table.
     */
    public String extend = "";

    public CommentRecord() {
    }

    /**
     * Columns are read by index 0 to 6, so the query must select them in exactly that order; an
     * empty or null blob leaves comments null.
     */
    public CommentRecord(Cursor cursor) {
        this.state = cursor.getInt(0);
        this.commentId = cursor.getString(1);
        this.replyId = cursor.getString(2);
        this.userUin = cursor.getString(3);
        byte[] commentBlob = cursor.getBlob(4);
        if (commentBlob != null && commentBlob.length > 0) {
            this.comments = (Comment[])FileUtils2.deserialize(commentBlob);
        }

        this.publishTime = cursor.getLong(5);
        this.bindArticleId = cursor.getString(6);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Stores the empty array it creates, so later calls return that same array and callers can
     * read length without a null check.
     */
    public Comment[] getComments() {
        if (this.comments == null) {
            this.comments = new Comment[0];
        }

        return this.comments;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setUserUin(String userUin) {
        this.userUin = userUin;
    }

    public int getState() {
        return this.state;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public String getReplyId() {
        return StringUtils.nullToEmpty(this.replyId);
    }

    public String getUserUin() {
        return StringUtils.nullToEmpty(this.userUin);
    }

    public void setComments(Comment[] comments) {
        this.comments = comments;
    }

    public String getCommentId() {
        return StringUtils.nullToEmpty(this.commentId);
    }

    /**
     * Neither state nor extend is put, and comment_item is left out when the chain is empty.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("comment_id", this.commentId);
        cv.put("reply_id", this.replyId);
        cv.put("user_uin", this.userUin);
        if (this.comments != null && this.comments.length > 0) {
            cv.put("comment_item", FileUtils2.serialize(this.comments));
        }

        cv.put("publish_time", this.publishTime);
        cv.put("bind_article_id", this.bindArticleId);
        return cv;
    }

    public String getExtend() {
        return StringUtils.nullToEmpty(this.extend);
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getBindArticleId() {
        return this.bindArticleId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setBindArticleId(String bindArticleId) {
        this.bindArticleId = bindArticleId;
    }
}
