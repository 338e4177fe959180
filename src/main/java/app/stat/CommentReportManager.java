package app.stat;

import com.tencent.news.module.comment.pojo.Comment;

import app.report2.CommentExposeReporter;

/**
 * Reports the comments a list shows (their exposure) with the article and comment they belong to.
 */
public class CommentReportManager {

    public static final CommentReportManager INSTANCE = new CommentReportManager();

    public static CommentReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records that the comment was shown; isExpose false records it without an exposure report.
     */
    public void reportComment(boolean isExpose, String articleId, String commentId, Comment comment) {
        CommentExposeReporter.getInstance().recordChannelItemExpose(isExpose, articleId, commentId, comment);
    }
}
