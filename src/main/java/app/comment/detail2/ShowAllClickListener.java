/*
 * Handles a click on the show-all bar by requesting the next page of replies for one comment. It
 * resolves the article id, then sends the comment id, the comment's reply id and the binder's
 * stored cookie through the binder. The ShowAllHttpCallback it passes writes the next cookie back
 * into the same binder.
 */
package app.comment.detail2;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import g.p.e0.reply.presenter.list.CommentListAdapter;
import report.api.click.ClickReporter;

public class ShowAllClickListener implements View.OnClickListener
{
    public final ReplyBottomBarBinder binder;
    public final Comment comment;

    public ShowAllClickListener(ReplyBottomBarBinder binder, Comment comment)
    {
        this.binder = binder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {

        String articleId = "";

        CommentListAdapter parentAdapter = binder.parent;
        if (parentAdapter != null && parentAdapter.getReplyItem() != null) {

            Item iitem = parentAdapter.getReplyItem();
            // Items with isCommentWeiBo set take the article id from their comment data, and an
            // empty result falls back to the item's own id; with no parent or item, the comment's
            // own article id is used.
            if(iitem.isCommentWeiBo()) {
                articleId = iitem.getCommentData().getArticleID();
            }
            if (TextUtils.isEmpty(articleId)) {
                articleId = parentAdapter.getReplyItem().getId();
            }

            String articleUrl = parentAdapter.getReplyItem().getUrl();
        } else {
            articleId = comment.getArticleID();
        }

        String commentId = comment.getCommentID();

        int replyNum = comment.showreplyNum();

        int loadReplyNum = 0;

        if (comment.showreplyNum() <= comment.getReplyList()
                .size()) {
            loadReplyNum = comment.getReplyList()
                    .size();
        }

        ReplyBottomBarBinder.forwardRequest(binder, articleId, commentId, comment.getReplyId(), ReplyBottomBarBinder.getLastCookie(binder), new ShowAllHttpCallback(this));
        ClickReporter.getInstance().report(v);
    }
}
