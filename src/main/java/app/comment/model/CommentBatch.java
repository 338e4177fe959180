/*
 * Holds one group of comments together with a group id, a type tag and a list position. Through
 * ReplyInfo it exposes its type and the reply id of the last comment that CommentHelper finds in
 * it. The fields are public, so direct writes and the setters change the same state.
 */
package app.comment.model;

import com.tencent.news.module.comment.pojo.Comment;

import app.comment.image.CommentHelper;

public class CommentBatch implements ReplyInfo {
    public int groupId;
    public Comment[] comments;
    public int type;
    // Index among the groups the list shows; the adapter sets it each time it builds its cells.
    public int position;

    /**
     * Stores the array reference as given. position stays 0 until setPosition is called.
     */
    public CommentBatch(int groupId, Comment[] comments, int type) {
        this.groupId = groupId;
        this.comments = comments;

        this.type = type;
    }

    /**
     * Replaces only the array reference, and groupId and type keep their values.
     */
    public void setComments(Comment[] comments) {
        this.comments = comments;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGroupId() {
        return groupId;
    }

    public Comment[] getComments() {
        return this.comments;
    }

    @Override
    public String getReplyId() {
        // Delegates to CommentHelper with this batch. When no last comment comes back, the method
        // returns an empty string instead of null.
        Comment comment = CommentHelper.getLastComment(this);
        return comment != null ? comment.getReplyId() : "";
    }
}
