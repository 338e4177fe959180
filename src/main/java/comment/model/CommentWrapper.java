package comment.model;

import com.tencent.news.module.comment.pojo.Comment;

/**
 * Comment wrapper class
 */
public class CommentWrapper {
    public Comment comment;

    /**
     * Stores the reference as given, and null is accepted.
     */
    public CommentWrapper(Comment comment) {
        this.comment = comment;
    }

    /**
     * The wrapped comment as a one-element group, or an empty group when there is none.
     */
    public Comment[] getComments() {
        return comment == null ? new Comment[0] : new Comment[] {comment};
    }
}
