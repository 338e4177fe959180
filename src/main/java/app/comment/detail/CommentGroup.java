/*
 * Holds a group id with its comment array; both fields stay public and mutable.
 */
package app.comment.detail;

import com.tencent.news.module.comment.pojo.Comment;

public class CommentGroup {
    public String groupId;
    public Comment[] comments;

    public CommentGroup(String groupId, Comment[] newComments) {
        this.groupId = groupId;
        this.comments = newComments;
    }
}
