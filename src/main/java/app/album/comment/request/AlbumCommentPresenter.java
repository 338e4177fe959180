/*
 * Subclasses the shared comment-list presenter so that its HTTP replies go to a nested listener,
 * and every callback of that listener only forwards to the inherited handling, so behavior matches
 * the parent's. It can be built with or without a View2, and bindLayout starts the work through
 * the inherited init.
 */
package app.album.comment.request;

import androidx.annotation.NonNull;

import com.tencent.renews.network.base.command.HttpCode;

import comment.list.CommentListContract;
import comment.list.CommentListPresenter;
import comment.list.CommentListRequester;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

public class AlbumCommentPresenter extends CommentListPresenter {

    /**
     * These overrides change nothing: each passes its arguments unchanged to CommentHttpListener.
     */
    public class ResponseListener extends CommentHttpListener {
        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {
            super.onHttpRecvCancelled(httpRequest);
        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errMsg) {
            super.onHttpRecvError(httpRequest, httpCode, errMsg);
        }

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
            super.onHttpRecvOK(httpRequest, result);
        }
    }

    public AlbumCommentPresenter(@NonNull CommentListRequester commentListRequester) {
        super(commentListRequester);
    }

    public AlbumCommentPresenter(@NonNull CommentListContract.View2 view, @NonNull CommentListRequester commentListRequester) {
        super(view,commentListRequester);
    }

    @Override
    public HttpCallback createHttpTask() {
        // Returns a new listener on every call; createHttpCallback also goes through here.
        return new ResponseListener();
    }

    /**
     * Binds the comment list below the album to its views and loads its first page.
     */
    public void bindLayout() {
        init();
    }

    @Override
    public HttpCallback createHttpCallback() {
        return createHttpTask();
    }
}
