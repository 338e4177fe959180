package app.comment.image;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

/**
 * Opens the pages a comment leads to.
 */
public class CommentJumpUtil {

    /**
     * Opens the reply list of the comment (the half-height one when isHalfReplyList is set).
     */
    public static void openCommentReply(Context context, Comment comment, Item item, boolean useMsgActivity, boolean needIcon, boolean isCommentUp, boolean isHalfReplyList, boolean shouldShowOriginalArticle) {
        CommentAdapterHelper.startReplyActivity(context, comment, item, useMsgActivity, needIcon, isCommentUp, isHalfReplyList, shouldShowOriginalArticle);
    }
}
