package app.my.msg.reply.item;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.ui.my.msg.replymsg.data.ReplyMsgResponse;
import com.tencent.renews.network.base.command.HttpCode;

import java.io.File;

import app.base.paging.LoadCallback;
import app.base.paging.PagedDataLoader;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.netutil.StringUtils;
import app.news.request.NewsRequestFactory;
import app.storage.StoragePaths;
import app.user.session.UserInfoManager;

/**
 * Loads the replies-to-me list page by page. The first page is kept on disk and shown first
 * the next time; later pages continue from the last reply of the page before.
 */
public class ReplyListRequest extends PagedDataLoader<ReplyMsgResponse> {

    /**
     * The cursor of the next page: the id and publish time of the last reply loaded.
     */
    public String lastReplyId = "";
    public String lastPubTime = "";

    public final HttpCallback requestAdapter = new HttpCallback() {
        @Override
        public void onHttpRecvOK(HttpRequest request, Object result) {
            if (!(result instanceof ReplyMsgResponse)) {
                onFailed(request);
                return;
            }
            ReplyMsgResponse response = (ReplyMsgResponse) result;
            if (isFirstPage(request)) {
                handleResponse(response, false);
            } else {
                handleRefreshResponse(response);
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
            onFailed(request);
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            onFailed(request);
        }
    };

    public ReplyListRequest(LoadCallback<ReplyMsgResponse> callback) {
        super(callback);
    }

    private static boolean isFirstPage(HttpRequest request) {
        return request == null || !HttpTagDispatch.HttpTag.GET_REPLY_LIST_MORE.equals(request.getTag());
    }

    private void onFailed(HttpRequest request) {
        if (callback != null) {
            callback.onFinish(isFirstPage(request), false);
        }
    }

    @Override
    public HttpRequest createRequest(int pageIndex) {
        if (pageIndex <= 1) {
            return NewsRequestFactory.getInstance().replyListRequest("", "", pageIndex);
        }
        return NewsRequestFactory.getInstance().replyListRequest(lastReplyId, lastPubTime, pageIndex);
    }

    @Override
    public HttpCallback getRequestAdapter() {
        return requestAdapter;
    }

    /**
     * One file per signed-in user; none without a user.
     */
    @Override
    public String getCacheKey() {
        String uid = UserInfoManager.getQqOrWxUserId();
        if (StringUtils.isEmpty(uid)) {
            return null;
        }
        return StoragePaths.userDataDir + "reply_msg" + File.separator + StringUtils.toFileSafeName(uid);
    }

    @Override
    public void onResponse(ReplyMsgResponse response, boolean isFirstPage) {
        lastReplyId = response.getReplyId();
        lastPubTime = response.getReplyPubTime();
        if (isFirstPage) {
            saveToDisk(response);
        }
    }
}
