/*
 * Callback contract a comment UI uses to report three events: a clicked comment with its items, a
 * submitted comment with its reply target and theme, and a failed request with its HTTP code.
 */
package app.comment.detail;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.renews.network.base.command.HttpCode;

import app.util.ThemeManager;

public interface CommentActionListener {

    void onCommentClicked(Comment comment, Item item, Item item2, String channel, String callfrom, String commentId);

    void onCommentSubmitted(String from, String currentId, String currentReplyId, String currentReplyUin, String currentReplyUsername, ThemeManager themeManager);

    void onCommentError(HttpCode httpCode, String errorMessage);
}
