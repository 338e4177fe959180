/*
 * Recognizes list items that wrap a comment, meaning a comment-weibo item that has a first
 * comment, and acts on them. It can open the reply page, opening the keyboard when there are no
 * replies, share the comment, and fill in a missing id and title from the comment. Every entry
 * point except isErrorComment first calls isCommentItem. For non-comment items those methods
 * return false or leave the item unchanged.
 */
package app.list.item;

import android.content.Context;

import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentListHelper;
import app.netutil.StringUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.listitem.ListItemHelper;

/**
 * 评论模块
 */
public class CommentRowUtils {

    /**
     * 判断是否是评论模块
     */
    public static boolean isCommentItem(Item item) {
        // Null-safe; the item must be a comment-weibo and must have a first comment.
        return item != null && item.isCommentWeiBo() && item.getFirstComment() != null;
    }

    /**
     * 打开评论回复页，无回复时弹出键盘
     */
    public static boolean openCommentReply(Context context, Item item) {
        if (!isCommentItem(item)) {
            return false;
        }
        // A comment whose publish failed, or a virtual comment, is not opened and returns false,
        // the same as a non-comment item.
        if (item == null
                || Comment.isErrorPublish(item.getFirstComment())
                || Comment.isVirtualComment(item.getFirstComment())) {
            return false;
        }
        // The keyboard opens when reply data is absent or the reply count is zero or below. For
        // example, 0 replies opens it and 3 replies does not.
        boolean isOpenKeyboard = (item.getCommentData() == null || item.getCommentData().getIntReply_num() <= 0);
        ListItemHelper.startActivitySafely(context,
                CommentAdapterHelper.createReplyIntent(context, item.getFirstComment(), null, true, true, isOpenKeyboard, false));
        return true;
    }

    /**
     * 为评论 item 补全 id 与标题
     */
    public static Item ensureCommentIdentity(Item item) {
        // Values that are already set are kept; only an empty id or an empty title is filled in.
        if (isCommentItem(item)) {
            if (StringUtils.isEmpty(item.getId())) {
                // Example: comment id 12 and reply id 34 give the id "cmt_12_34".
                item.setId("cmt_" + item.getFirstComment().getCommentID() + "_" + item.getFirstComment().getReplyId());
            }
            if (StringUtils.isEmpty(item.getTitle())) {
                item.setTitle(item.getFirstComment().getArticleTitle());
            }
        }
        return item;
    }

    /**
     * 打开评论回复页
     */
    public static boolean openCommentDetail(Context context, Item item) {
        if (!isCommentItem(item)) {
            return false;
        }
        // Uses the same filters as openCommentReply, but the reply page always opens with the
        // keyboard closed.
        if (Comment.isErrorPublish(item.getFirstComment()) || Comment.isVirtualComment(item.getFirstComment())) {
            return false;
        }
        ListItemHelper.startActivitySafely(context,
                CommentAdapterHelper.createReplyIntent(context, item.getFirstComment(), null, true, true, false, false));
        return true;
    }

    public static boolean isErrorComment(Item item) {
        // Expects a non-null item; it reads the first comment without checking isCommentItem
        // first.
        if (Comment.isErrorPublish(item.getFirstComment())) {
            return true;
        }
        return false;
    }

    /**
     * 评论分享
     */
    public static boolean showCommentActions(Context context, Item item) {
        if (isCommentItem(item)) {
            // Only the first comment is shared, passed as a one-element array.
            CommentListHelper.shareComments(context, item, new Comment[]{item.getFirstComment()});
            return true;
        }
        return false;
    }
}
