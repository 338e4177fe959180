package app.news.main.module.comment.model;

import com.tencent.news.module.comment.pojo.Comment;

/**
 * Posted when a comment was deleted from a list, so other lists showing it drop it too.
 */
public class CommentDeleteEvent {
    public final Comment comment;

    public CommentDeleteEvent(Comment comment) {
        this.comment = comment;
    }
}
