package comment.model;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPublishObj;

/**
 * Comment publish wrapper class
 */
public class CommentPublishWrapper {
    public CommentPublishObj publishObj;
    public String text;
    public Comment[] comments;

    /**
     * Leaves comments and text null.
     */
    public CommentPublishWrapper(CommentPublishObj publishObj) {
        this.publishObj = publishObj;
        this.text = this.text;
    }

    /**
     * Keeps the array reference as passed, while text stays null.
     */
    public CommentPublishWrapper(CommentPublishObj publishObj, Comment[] comments) {
        this.publishObj = publishObj;
        this.comments = comments;
    }
}
