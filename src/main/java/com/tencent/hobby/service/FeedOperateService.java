/*
 * Carries out two comment actions for the feed: toggling a like on a comment and opening the
 * comment-writing dialog. onCommentLike first checks the network and login. It then sends a like
 * or a cancel request, chosen from the comment's current state. On a server code of 0 it updates
 * the Comment's like flag and agree count in place and then calls the IRequestCallback.
 * popWritingCommentWindow packs the article, the report parameters and the comment into an
 * Intent's extras and hands them to CommentPublishDialog; the article is either the given Item or
 * one rebuilt from the comment's article fields. The class holds no instance state.
 */
package com.tencent.hobby.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.hobby.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.renews.network.base.command.HttpCode;

import app.comment.image.CommentViewHelper;
import app.guest.focus.CommentPublishDialog;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.user.session.LoginDispatcher;
import tips.toast.TipsToast2;
import app.videoutil.VideoDetailUtils;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedOperateService implements IOperateService {
    public static final String TAG = "FeedOperateService";

    /**
     * Opens the login flow with fixed flags and a fixed source value; callers return right after
     * it, so no like request is sent in that call.
     */
    private void startLoginActivity(Context context) {
        LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(null).setIntentFlags(67108864).setLoginFrom(12).setContext(context));
    }

    @Override // com.tencent.hobby.service.IOperateService
    public void onCommentLike(Context context, Item item, Comment comment, IRequestCallback iRequestCallback) {
        // A null comment ends the call silently and no callback fires.
        if (comment == null) {
            return;
        }
        // Without a connection only a no-network toast is shown; the callback is not told.
        if (!NetStatusUtils.isConnected()) {
            final TipsToast2 instance = TipsToast2.getInstance();
            instance.showLegacyTipsAlt(context.getResources().getString(R.string.string_http_data_nonet));
            return;
        }
        // The action is the opposite of the current state: a comment not yet liked gets liked, and
        // a liked one has its like cancelled.
        final boolean isLike = !comment.isHadUp;
        // Liking asks for login when shouldShowLoginForUp says so; cancelling asks for login when
        // no main user is available.
        if (isLike) {
            if (CommentViewHelper.shouldShowLoginForUp()) {
                startLoginActivity(context);
                return;
            }
        } else if (!CommentViewHelper.isMainUserAvailable()) {
            startLoginActivity(context);
            return;
        }
        String commentID = comment.getCommentID();
        String cattr = comment.getCattr();
        NewsRequestFactory requestFactory = NewsRequestFactory.getInstance();
        // The like and cancel paths use different request builders with the same arguments, the
        // first of which is passed as an empty string.
        TaskDispatcher.submitRequest(isLike ? requestFactory.commentsRequestDefaultFlag("", commentID, comment.getCoral_uid(), comment.getUin(), comment.getReplyId(), cattr) : requestFactory.buildUpDownComment("", commentID, comment.getCoral_uid(), comment.getUin(), comment.getReplyId(), cattr), new HttpCallback() { // from class: com.tencent.hobby.service.FeedOperateService.1
            @Override // app.net.request.HttpCallback
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
            }

            @Override // app.net.request.HttpCallback
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errorMsg) {
                IRequestCallback callback = iRequestCallback;
                if (callback != null) {
                    // Transport errors reach the caller as onFail with the native HTTP code and
                    // the error message.
                    callback.onFail(httpCode.getNativeInt(), errorMsg);
                }
            }

            @Override // app.net.request.HttpCallback
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                // Any exception while handling the response, such as a non-JSON result or a
                // non-numeric agree count, is swallowed and no callback fires.
                try {
                    JSONObject json = new JSONObject((String) result);
                    // optInt yields 0 when the code field is missing, so a response without it
                    // counts as success.
                    int optInt = json.optInt("code");
                    if (optInt == 0) {
                        if (isLike) {
                            comment.setHadUp(true);
                            // The agree count is kept as a string: an empty count or "0" becomes
                            // "1", and any other count is parsed and incremented, e.g. "12"
                            // becomes "13".
                            if (TextUtils.isEmpty(comment.getAgreeCount()) || "0".equals(comment.getAgreeCount())) {
                                comment.setAgreeCount("1");
                            } else {
                                int parseInt = Integer.parseInt(comment.getAgreeCount());
                                comment.setAgreeCount("" + (parseInt + 1));
                            }
                        } else {
                            comment.setHadUp(false);
                            // Cancelling decrements only a non-empty, non-zero count, e.g. "5"
                            // becomes "4"; an empty count or "0" stays as it is.
                            if (!TextUtils.isEmpty(comment.getAgreeCount()) && !"0".equals(comment.getAgreeCount())) {
                                int agreeCount = Integer.parseInt(comment.getAgreeCount());
                                comment.setAgreeCount("" + (agreeCount - 1));
                            }
                        }
                        if (iRequestCallback != null) {
                            iRequestCallback.onSucc(new Bundle());
                        }
                    } else if (iRequestCallback != null) {
                        // A non-zero server code is passed to onFail together with the server's
                        // msg text.
                        iRequestCallback.onFail(optInt, json.optString("msg"));
                    }
                } catch (Throwable unused) {
                }
            }
        });
    }

    @Override // com.tencent.hobby.service.IOperateService
    public void popWritingCommentWindow(Context context, Item item, Comment comment) {
        if (comment == null) {
            return;
        }
        Intent intent = new Intent();
        // When the item is the comment's own article (a non-empty id equal to the comment's
        // article id), the item itself is passed with its channel, its video id and an empty
        // image. Otherwise a minimal Item is rebuilt from the comment's article title, article id,
        // comment id and url, and the comment's article image is passed.
        if (comment == null || (item != null && !TextUtils.isEmpty(item.getId()) && item.getId().equals(comment.getArticleID()))) {
            intent.putExtra("com.tencent.news.write", (Parcelable) item);
            intent.putExtra("com.tencent.news.write.channel", item.getChannel());
            intent.putExtra("com.tencent.news.write.vid", VideoDetailUtils.getVid3(item));
            intent.putExtra("com.tencent.news.write.img", "");
        } else {
            Item articleItem = new Item();
            articleItem.setTitle(comment.getArticleTitle());
            articleItem.setId(comment.getArticleID());
            articleItem.setCommentid(comment.getCommentID());
            articleItem.setUrl(comment.getUrl());
            intent.putExtra("com.tencent.news.write", (Parcelable) articleItem);
            intent.putExtra("com.tencent.news.write.img", comment.getArticle_imgurl());
        }
        // Fixed reporting page and element ids travel with the intent under report_params.
        HashMap reportParams = new HashMap();
        reportParams.put("report_from_page_id", "pg_huo_commentreply_textbox");
        reportParams.put("report_from_element_id", "em_huo_contentbase_content_area");
        intent.putExtra("report_params", reportParams);
        // The comment goes under the write.tran key only when its message type is not "3" and its
        // support-message flag is not "1".
        if (comment != null && !comment.getMsgType().equals("3") && !comment.getIsSupportMsg().equals("1")) {
            intent.putExtra("com.tencent.news.write.tran", (Parcelable) comment);
        }
        if (comment != null) {
            // When the item is the comment's article, the comment's article title, id, image and
            // url are overwritten from the item before it is attached under write.orig; this
            // changes the caller's Comment object.
            if (item != null && item.getId().equals(comment.getArticleID())) {
                comment.setArticleTitle(item.getTitle());
                comment.setArticleID(item.getId());
                comment.setArticle_imgurl(item.getSingleImageUrl());
                comment.setUrl(item.getUrl());
            }
            intent.putExtra("com.tencent.news.write.orig", (Parcelable) comment);
        }
        // Only the extras bundle reaches the dialog; the intent itself is never started.
        CommentPublishDialog.showDialog(context, intent.getExtras());
    }
}
