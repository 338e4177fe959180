package news.app.base.exposure;

import com.tencent.news.module.comment.pojo.Comment;

import app.report2.CommentExposeReporter;

/**
 * Records that a comment row was seen, under its article and comment ids.
 */
public class CommentExposureReporter {

    public static void report(Comment comment) {
        if (comment == null) {
            return;
        }
        CommentExposeReporter.getInstance().recordChannelItemExpose(true, comment.getArticleID(), comment.getCommentID(), comment);
    }
}
