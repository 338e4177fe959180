/*
 * Builds comment-related HTTP requests through NewsRequestFactory or CommentRequestFactory and
 * hands each one to TaskDispatcher with the caller's callback. Every submission except
 * requestCommentDetail is first added to requestQueue, so cancelAll can mark those requests
 * cancelled and drop them together. pageIndex is shared paging state. Refresh paths reset it to 1,
 * load-more paths increment it before building the request, and requestComments overwrites it with
 * the caller's page. Nothing here takes a finished request out of the queue; only removeRequest
 * and cancelAll remove entries.
 */
package comment.list;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;

import app.news.request.NewsRequestFactory;
import app.util.synclist.SyncList;
import g.p.e0.p1.b.request.CommentRequestFactory;
import app.thread.TaskDispatcher;
import app.log.WeiboCommentIds;
import app.net.request.BaseRequest;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

/**
 * 评论列表页网络请求的抽取类
 */

public class CommentListRequester {

    public SyncList<BaseRequest> requestQueue;

    /**
     * Starts at 1. Because loadComments increments before building, a first loadComments after
     * construction asks for page 2, while loadCommentsFull resets the counter to 1.
     */
    public int pageIndex = 1;

    /**
     * Sent only on loadComments' isCommentWeiBo path; loadCommentsFull sends an empty key there.
     * requestComments has a parameter of the same name that shadows this field without changing
     * it.
     */
    public String requestKey = "";

    public CommentListRequester() {
        initRequestQueue();
    }

    private void initRequestQueue() {
        requestQueue = new SyncList<BaseRequest>();
    }

    /**
     * Cancel now request.
     */
    public void cancelAll() {
        // The size check outside the lock only skips empty queues. The loop and clear run inside
        // synchronized(requestQueue), so each request present when the block starts is marked
        // cancelled before the list is emptied.
        if (requestQueue.size() > 0) {
            BaseRequest request;
            synchronized (requestQueue) {
                for (int index = 0; index < requestQueue.size(); index++) {
                    request = requestQueue.get(index);
                    request.setCancelled(true);
                }
                requestQueue.clear();
            }
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void removeRequest(Object request) {
        requestQueue.remove(request);
    }


    public void loadComments(Item item, String channel, String replyId, String entrance,
                             String trace,  Comment mainComment,
                             Comment firstComment, int position, HttpCallback callback) {
        // A null item returns without submitting anything, so the callback is never called and
        // pageIndex does not move.
        if (item == null) return;
        // The counter goes up on the isCommentWeiBo path too, even though that request is built
        // without pageIndex.
        pageIndex++;
        HttpRequest request;
        if (item.isCommentWeiBo()) {
            request = NewsRequestFactory.getInstance().commentReplyRequest(
                    WeiboCommentIds.getFirstCommentArticleId(item),
                    WeiboCommentIds.getFirstCommentId(item),
                    WeiboCommentIds.getFirstCommentReplyId(item), requestKey);
        } else {
            // The first argument is 0 here, while loadCommentsFull passes 1 when
            // item.schemaViaItemId is set. replyId and entrance fill the positions that
            // loadCommentsFull fills with traceId and commentType.
            request = CommentRequestFactory.createCommentListRequest(0,
                    replyId, entrance, item, mainComment, firstComment, position, pageIndex);
        }

        // Adding to the queue before submitting lets a cancelAll issued while the request is in
        // flight still reach it.
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRequestKey(String key) {
        this.requestKey = key;
    }

    public void requestCommentDetail(String cid, String relate, String replyId, String type, Comment selectedComment, HttpCallback callback) {
        // This request is submitted without being queued, so cancelAll and removeRequest never
        // reach it.
        HttpRequest request = NewsRequestFactory.getInstance().buildThirdPartyCommentsRequest(cid, relate, replyId, type, selectedComment);
        TaskDispatcher.submitRequest(request, callback);
    }

    public void requestPage(String cid, String relate, boolean isRefresh, HttpCallback callback) {
        // Example: with pageIndex 3, a call with isRefresh false asks for page 4, and one with
        // isRefresh true asks for page 1 whatever the earlier value.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        HttpRequest request = NewsRequestFactory.getInstance().myCommentsRequest(cid, relate, pageIndex);
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }


    public void requestComments(String replyId, String commentId, String cpName, String requestKey, int pageIndex, HttpCallback callback) {
        // The caller's page becomes the shared counter. After a call with page 5, a following
        // loadComments or requestPage asks for page 6.
        this.pageIndex = pageIndex;
        HttpRequest request = NewsRequestFactory.getInstance().buildCommentPageRequest(replyId, commentId, cpName, requestKey, pageIndex);
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }

    public void requestNextPage(String resultType, String hasMore, boolean isRefresh, HttpCallback callback) {
        // Uses the same reset-or-increment rule and the same counter as requestPage and the other
        // paging methods on this instance.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        HttpRequest request = NewsRequestFactory.getInstance().buildAtCommentsRequest(resultType, hasMore, pageIndex);
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }

    public void requestItemComments(Item item, String exposeParam, HttpCallback callback) {
        // A null item returns silently, with no request and no callback.
        if (item == null) {
            return;
        }
        HttpRequest request = NewsRequestFactory.getInstance().createArticleExposeRequest(
                item.getId(), exposeParam, item);
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }

    public void requestCommentById(Item mItem, String commentId, HttpCallback callback) {
        // There is no null check here, so mItem must be non-null or getId throws a
        // NullPointerException.
        HttpRequest request = NewsRequestFactory.getInstance().nearbyCommentsRequest(mItem.getId(), mItem.getCommentid(), commentId);
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }

    /**
     * 获取评论列表
     */
    public void loadCommentsFull(Item item, String channelId, String traceId, String commentType, String attachmentId, Comment mainComment, Comment firstComment, int animationType, HttpCallback callback) {
        if (item == null) {
            return;
        }
        // Reset before the request is built, so the non-isCommentWeiBo request always asks for
        // page 1 and a following loadComments continues with page 2.
        pageIndex = 1;
        HttpRequest request;
        if (item.isCommentWeiBo()) {
            request = NewsRequestFactory.getInstance().commentReplyRequest(
                    WeiboCommentIds.getFirstCommentArticleId(item),
                    WeiboCommentIds.getFirstCommentId(item),
                    WeiboCommentIds.getFirstCommentReplyId(item), "");
        } else {
            // The first argument is 1 when item.schemaViaItemId is set and 0 otherwise.
            request = CommentRequestFactory.createCommentListRequest(
                    item.schemaViaItemId ? 1 : 0, traceId, commentType, item,
                    mainComment, firstComment, animationType, pageIndex);
        }
        // The trace id is set after either branch builds its request, so both request kinds carry
        // it.
        request.setTraceId(traceId);
        requestQueue.add(request);
        TaskDispatcher.submitRequest(request, callback);
    }

    /**
     * The first page of an item's comments (the hot and the new ones).
     */
    public void requestNewComments(Item item, String channelId, String traceId, String commentType, String attachmentId, Comment mainComment, Comment firstComment, int animationType, HttpCallback callback) {
        // Forwards every argument unchanged, so paging starts again at page 1.
        loadCommentsFull(item, channelId, traceId, commentType, attachmentId, mainComment, firstComment, animationType, callback);
    }

    public void requestExprList(Item item, String exposeParam, HttpCallback callback) {
        // Forwards to requestItemComments, so a null item is ignored in the same way.
        requestItemComments(item, exposeParam, callback);
    }

    /**
     * A page of the user's own comments; a refresh starts again at page 1.
     */
    public void requestMyComments(String cid, String relate, boolean isRefresh, HttpCallback callback) {
        // Shares pageIndex with the other paging methods of this instance.
        requestPage(cid, relate, isRefresh, callback);
    }

    /**
     * Keeps the request so that cancelAll and removeRequest reach it.
     */
    public void addRequest(BaseRequest request) {
        // Only queues the request: the caller has to submit it itself.
        requestQueue.add(request);
    }
}
