package comment.model;

import app.comment.manager.CommentFacade;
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

    /**
     * Hands a comment sent from a detail page's writer (isFromNewsDetailFeed), which the publisher tells no
     * comment list of, to the page's open list when that list shows the same article.
     */
    public void handTo(CommentFacade.CommentListener list) {
        if (list != null && publishObj != null && publishObj.isFromNewsDetailFeed && comments != null && comments.length > 0
                && list.isSameArticle(comments[comments.length - 1].getCommentID())) {
            list.onCommentsLoaded(comments, true);
        }
    }
}
