/*
 * Deletes one comment: startDelete maps the caller's comment type to a source label, removes the
 * comment from CommentCache's cached and local stores, then either finishes locally or sends a
 * delete request whose reply comes back through the HttpCallback methods. Comments whose status is
 * ERROR_PUBLISH never reach the server, so the toast and the CommentNotifyManager change event are
 * raised at once. The comment and context fields hold the delete in flight, and the completion
 * paths clear them to null; startDelete reads a non-null comment as busy. A successful reply also
 * posts the comment to StickyEventBus wrapped in a CommentWrapper.
 */
package app.comment.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.AtCommentDeleteRet;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentDeleteResEntity;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgItem;
import com.tencent.renews.network.base.command.HttpCode;

import app.comment.cache.CommentCache;
import app.comment.image.CommentViewHelper;
import app.login.weixin.LoginBossReport;
import app.log.upload.UploadLog;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.user.session.AccountSyncHelper;
import app.list.item.GuestConverter;
import tips.toast.TipsToast2;
import app.rx.StickyEventBus;
import comment.model.CommentWrapper;
import comment.constants.CommentCacheKeys;

/**
 * Tracks one delete at a time. Every reply path below reads comment and context, so a second delete
 * started before the first reply arrives is handed to a new instance with its own state.
 */
public class CommentDeleteManager implements HttpCallback{
	/**
	 * The comment being deleted, set by startDelete and cleared when a reply arrives or the
	 * local-only delete finishes.
	 */
	public Comment comment;
	/**
	 * Used for the toasts and the login screen, and cleared together with comment so the instance
	 * holds no activity after a delete ends.
	 */
	public Context context;
	/**
	 * Source label sent with the request: article, my, at or dialog. The value at selects the
	 * at-comment request in sendDeleteRequest.
	 */
	public String source;
	
	public CommentDeleteManager() {}
	
	/**
	 * A null comment or context does nothing. If this instance already holds a pending delete, the
	 * call is repeated on a fresh instance, which then receives that request's reply itself.
	 */
	public void startDelete(Comment comment, int cmtType, Context context) {
		if (comment == null || context == null) {
			return;
		}
		
		if (this.comment != null) {
			new CommentDeleteManager().startDelete(comment, cmtType, context);
			return;
		}
		this.comment = comment;
		this.context = context;
		
		// Types 0, 4, 5, 6 and 9 all count as article deletes. Any other type returns here, before
		// the cache is touched or a request is sent.
		switch (cmtType) {
		case 0:
			source = "article";
			break;
		case 4:
			source = "article";
			break;
		case 5:
			source = "article";
			break;
		case 6:
			source = "article";
			break;
		case 9:
			source = "article";
			break;
		case 1:
			source = "my";
			break;
		case 2:
			source = "at";
			break;
		case 8:
			source = "dialog";
			break;
		default:
			return;
		}

			// A comment that failed to publish is keyed by ERROR_PUBLISH and its request ID; any
			// other comment by its comment ID and reply ID. getStatus must not return null here.
			String cmtId1 = CommentCacheKeys.ERROR_PUBLISH;
			String cmtId2 = comment.getRequestId();
			if (!comment.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH)) {
				cmtId1 = comment.getCommentID();
				cmtId2 = comment.getReplyId();
			}

			CommentCache.getInstance().deleteCached(cmtId1, cmtId2);
		CommentCache.getInstance().deleteLocal(cmtId1, cmtId2);

		// Also removes the entry keyed by the comment ID and cmtId2. For a published comment this
		// repeats the removal above; for a failed one it clears the pair of comment ID and request
		// ID.
		String atcmdID = comment.getCommentID();
		if (!TextUtils.isEmpty(atcmdID)) {
			CommentCache.getInstance().deleteCached(atcmdID, cmtId2);
			CommentCache.getInstance().deleteLocal(atcmdID, cmtId2);
		}
			// The cache entries are already gone at this point, and no path below puts them back
			// if the server call fails or is cancelled.
			sendDeleteRequest();

	}
	/**
	 * Builds the JSON that is written to the log. A Gson failure is logged and gives an empty
	 * string instead of throwing.
	 */
	private String toJson2(Object src) {
		String jsonString = "";
		try {
			jsonString = new Gson().toJson(src);
		} catch (Exception e) {
			UploadLog.logWarning("CommentManager_pub", "DeleteManager 解析:", e);
		}
		return jsonString;
	}
	private void sendDeleteRequest() {
		// 发布失败的评论只在本地删除，不请求服务器
		if (comment.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH)) {
			if (context == null) {
				// Clearing comment frees this instance for the next startDelete.
				comment = null;
				return;
			}
			TipsToast2.getInstance().showLegacyTips(context.getResources().getString(R.string.del_ok));

			// Listeners for the comment's article receive onCommentChanged with needRequest set to
			// true.
			CommentNotifyManager.getInstance().dispatchCommentChanged(comment, true);
			context = null;
			comment = null;


		} else {
			// The encoded user ID decides modifyTip. The QQ media ID is sent only when the main
			// account is available and the ID is not empty; otherwise mediaId stays empty.
			UserInfo info = GuestConverter.getUserInfo();
			String siteEncryUserId = info.getEncodeUinOrOpenid();
			String mediaId = "";
			if (info.isMainAvailable() && info.getQQMediaID().length() > 0) {
				mediaId = info.getQQMediaID();
			}
			// modifyTip becomes 1 only when the user has an encoded ID and CommentViewHelper says
			// they own the comment; otherwise it stays 0.
			String modifyTip = "0";
			if (siteEncryUserId != null && siteEncryUserId.length() > 0) {
				if (CommentViewHelper.isCommentOwner(comment, info)) {
					modifyTip = "1";
				}
			}

			// At-comment deletes are identified by publish time and a tips type, which is taken
			// from a ReplyMsgItem or is 0 for any other comment. All other sources delete by
			// reply, comment and article IDs.
			if (source.equals("at")) {
				int commentTipsType = 0;
				if (comment instanceof ReplyMsgItem) {
					ReplyMsgItem replyMsgItem = (ReplyMsgItem) comment;
					commentTipsType = replyMsgItem.tipstype;
				}
				HttpRequest delAtCommentRequest = NewsRequestFactory.getInstance().buildDeleteAtCommentsRequest(comment.getPubTime(), commentTipsType);
				// This instance is the callback, so the reply arrives in one of the onHttpRecv
				// methods below.
				TaskDispatcher.submitRequest(delAtCommentRequest, this);
			} else {
				HttpRequest delOneCommentRequest = NewsRequestFactory.getInstance().deleteOneComment(comment.getReplyId(), comment.getCommentID(),
						comment.getArticleID(), mediaId, comment.getCattr(), source, modifyTip);

				TaskDispatcher.submitRequest(delOneCommentRequest, this);
			}

		}
	}
	
	/**
	 * A cancelled request shows the failure toast and frees the instance, the same way an error
	 * does.
	 */
	@Override
	public void onHttpRecvCancelled(HttpRequest request) {
		if (context != null) {
			TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.del_failed));
		}

		context = null;
		comment = null;
		UploadLog.logWarning("CommentManager_pub", "onHttpRecvCancelled");
	}

	@Override
	public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String message) {

		if (context != null) {
			TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.del_failed));
		}

		context = null;
		comment = null;
		UploadLog.logWarning("CommentManager_pub", "DeleteManager onHttpRecvError code:" + httpCode + " msg:" + message);
	}

	/**
	 * The request tag decides which reply type is expected. Both tag checks need a non-null
	 * response and a context that has not been cleared.
	 */
	@Override
	public void onHttpRecvOK(HttpRequest request, Object response) {
		if (response != null && context != null && request.getTag().equals(HttpTagDispatch.HttpTag.DEL_ONE_COMMENT)) {
			// Any CommentDeleteResEntity counts as success, and its fields are not read.
			if (response instanceof CommentDeleteResEntity) {
				CommentDeleteResEntity deleteResEntity = (CommentDeleteResEntity) response;
				TipsToast2.getInstance().showLegacyTips(context.getResources().getString(R.string.del_ok));

				CommentNotifyManager.getInstance().dispatchCommentChanged(comment, true);
				StickyEventBus.getInstance().post(new CommentWrapper(comment));
			} else {
				TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.del_failed));
			}
		}
		if (response != null && context != null && request.getTag().equals(HttpTagDispatch.HttpTag.DEL_ONE_AT_COMMENT)) {
			if (!(response instanceof AtCommentDeleteRet)) {
				UploadLog.logWarning("CommentManager_pub", "result !instanceof AtCommentDeleteRet");
				return;
			}
			AtCommentDeleteRet result = (AtCommentDeleteRet) response;
			// A return value of 0 means deleted. A value of -2 signs the user out and opens login.
			// Any other value shows the failure toast and logs the reply as JSON.
			if ("0".equalsIgnoreCase(result.getReturnValue())) {
				TipsToast2.getInstance().showLegacyTips(context.getResources().getString(R.string.del_ok));

				CommentNotifyManager.getInstance().dispatchCommentChanged(comment, true);
				StickyEventBus.getInstance().post(new CommentWrapper(comment));
			} else if("-2".equalsIgnoreCase(result.getReturnValue())){

				// The account is logged out before the login screen opens, and context is still
				// set at this point, which jumpToLogin needs.
				AccountSyncHelper.logoutCurrentAccount();
				jumpToLogin();

				LoginBossReport.reportLoginStatusLost(16);
				UploadLog.logInfoAlt("CommentManager_pub", "-2, need relogin");
			}
			else {
				TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.del_failed));
				UploadLog.logWarning("CommentManager_pub", "DeleteManager onHttpRecvOK 删除失败 DEL_ONE_AT_COMMENT  返回:" + toJson2(result));
			}
		}
		// Frees the instance after either tag has been handled.
		context = null;
		comment = null;
		return;
	}


	/**
	 * 登录跳转
	 */
	public void jumpToLogin() {
		// Once context has been cleared this does nothing, so it must run before the fields are
		// reset. It opens LoginActivity with CLEAR_TOP and a login_from extra of 12.
		if (context == null) return;
		Intent i = new Intent();
		i.setClass(context, LoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("com.tencent.news.login_from", 12);
		context.startActivity(i);
	}
}
