/*
 * Receives the reply-page response for a show-all click. Only a ReplyCommentList that answers one
 * of the two reply-comment tags is used. Its last field becomes the binder's cookie for the next
 * page, and the list is then handed to the adapter under the comment's reply id.
 */
package app.comment.detail2;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import tips.toast.TipsToast2;

public class ShowAllHttpCallback implements HttpCallback {

    public final ShowAllClickListener clickListener;

    public ShowAllHttpCallback(ShowAllClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response)
    {
        if ((request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT) || request.getTag().equals(HttpTagDispatch.HttpTag.QQNEWS_ORIG_REPLY_COMMENT_MORE)) && (response instanceof ReplyCommentList))
        {
            ReplyBottomBarBinder.setLastCookie(clickListener.binder, ((ReplyCommentList) response).last);
            ReplyBottomBarBinder.forwardReplyList(clickListener.binder, clickListener.comment.getReplyId(), (ReplyCommentList) response);
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request)
    {

    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode returnCode, String errMsg)
    {
        // Errors show the server message in a tip; cancellation does nothing.
        TipsToast2.getInstance().showGatedDefaultTips(errMsg);
    }
}
