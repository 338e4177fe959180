/*
 * Starts a comment request before the view that will show it exists, keeps the outcome, and
 * replays it to the real callback later. preRequestData or preRequestReplyData builds a
 * CommentListPresenter and hands it a ProxyCallback. The proxy's handlers store status, request,
 * response or error on the enclosing manager and post a sticky ViewHolder event. attach must
 * follow a pre-request: it installs the real callback and view and posts a sticky CommentHolder
 * event. onResponse then forwards the stored result to that callback and calls reset, which
 * releases the presenter and removes the manager from GlobalCommentManager so the instance can be
 * reused.
 */
package com.tencent.news.module.comment.manager;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.renews.network.base.command.HttpCode;

import app.rx.StickyEventBus;
import app.comment.image.CommentViewHelper;
import app.comment.manager.GlobalCommentManager;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import comment.detail.RelatedItemParams;
import comment.list.CommentListContract;
import comment.list.CommentListPresenter;
import comment.list.CommentListRequester;
import app.news.core.comment.module.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于渲染评论所需数据的获取
 * 这个类里面每个方法的调用都有顺序要求，务必仔细阅读每个方法注释。
 */
public class CommentDataManager {

    public static final String LOG_TAG = "optimiz-devCommentDataManager";

    /*用于标记代理回调返回结果的key*/
    public static final String PROXY_CALLBACK_KEY = "proxy_callback";

    /*请求状态*/
    public enum DATA_STATUS { INVALID, OK, CANCEL, ERROR }
    /**
     * Null before any pre-request, INVALID after a pre-request or reset, then OK, CANCEL or ERROR
     * as set by the proxy; the getters read responseData only while it is OK.
     */
    public DATA_STATUS dataStatus;

    /*事件总线*/
    public StickyEventBus rxBus;

    /*数据的获取*/
    public Item item;
    /**
     * Set only by preRequestReplyData; while it is non-null, reset removes the manager under the
     * item uid joined with this comment's reply id.
     */
    public Comment replyComment;//只用于回答评论的数据请求
    public int requestType;// 请求数据的类型

    /*请求数据的presenter*/
    public CommentListPresenter requestHolder;

    /*返回*/
    public CommentListContract.View2 viewCallback;
    /**
     * Null until a pre-request creates it and again after reset; attach does nothing while it is
     * null.
     */
    public ProxyCallback proxyCallback;
    /**
     * Kept as a plain Object; getOrigComment2 and getCommentList check for different types, so
     * only the getter matching the response type yields data.
     */
    public Object responseData;

    /*对于错误的处理说明*/
    public HttpRequest httpRequest;
    public HttpCode httpCode;
    public String errorMessage;

    /**
     * 唯一构造函数
     */
    public CommentDataManager(StickyEventBus rxBus) {
        // The bus is used by attach, by every proxy handler and by onResponse, so a null bus is
        // rejected at construction.
        if (rxBus == null) {
            throw new RuntimeException("CommentDataManager rxBus cannot be null !!!");
        }
        this.rxBus = rxBus;
    }

    /**
     * 重置，用于复用
     */
    public void reset() {
        // requestHolder is null when no pre-request has created a presenter.
        if (requestHolder != null) {
            requestHolder.release();
        }

        // Reply requests are removed under joinKey(uid, reply id); other items under their id when
        // schemaViaItemId is set, otherwise under their uid.
        if (item != null) {
            if (replyComment != null) {
                GlobalCommentManager.getInstance().removeManager(RelatedItemParams.joinKey(item.getUid(), replyComment.getReplyId()), this);
            } else {
                GlobalCommentManager.getInstance().removeManager(item.schemaViaItemId ? item.getId() : item.getUid(), this);
            }
        }
        // With the proxy cleared, a later attach returns early and onResponse finds no delegate
        // until a new pre-request runs.
        this.proxyCallback = null;
        this.dataStatus = DATA_STATUS.INVALID;
    }

    public Comment getOrigComment2() {
        // Gives the original comment only for a successful ReplyCommentList response; any other
        // status or response type gives null.
        if (dataStatus == DATA_STATUS.OK && responseData != null && responseData instanceof ReplyCommentList) {
            return ((ReplyCommentList) responseData).getOrigComment();
        }
        return null;
    }

    public StickyEventBus getRxBus() {
        return rxBus;
    }

    public List<Comment[]> getCommentList() {
        List<Comment[]> data = null;
        if (dataStatus == DATA_STATUS.OK && responseData != null && responseData instanceof CommentList) {
            data = ((CommentList) responseData).getTopPreviewList();
        }
        // A missing list, a non-OK status or another response type all give a new empty list, so
        // callers never get null here.
        return data == null ? new ArrayList<Comment[]>() : data;
    }

    public String getListKey() {
        String topSectionTitle = "";
        // Stays the empty string unless the last response was a successful CommentList.
        if (dataStatus == DATA_STATUS.OK && responseData != null && responseData instanceof CommentList) {
            topSectionTitle = ((CommentList) responseData).getTopSectionTitle();
        }
        return topSectionTitle;
    }

    /*返回代理回调*/
    public HttpCallback getProxyCallback() {
        return this.proxyCallback;
    }

    /*启动请求，永远返回true*/
    public boolean startRequest() {
        // Needs a prior pre-request, since requestHolder is used without a null check; the result
        // is a constant true.
        requestHolder.handleShareResult(proxyCallback);

        return true;
    }

    /*判断请求是否已由代理回调标记过*/
    public static boolean isProxyRequest(final HttpRequest request) {
        // True only when the request has a tag and its extra info equals PROXY_CALLBACK_KEY, which
        // each ProxyCallback handler stamps on the request before storing it.
        return request != null && request.getTag() != null && request.getExtraInfo() instanceof String && PROXY_CALLBACK_KEY.equals(request.getExtraInfo());
    }

    /**
     * 钩子方法，请求网络前需要的事件处理
     * 它永远要优先于绑定视图attach方法调用
     * 不需要返回，在完成后请调用getProxyCallback获取其回调实例对象
     */
    public void preRequestData(final Item item) {
        // A null item leaves all state untouched, so getProxyCallback still returns whatever an
        // earlier call left.
        if (item == null) {
            return;
        }

        // Stored before the disabled check, so a later reset removes the manager under this item's
        // key even when no request was made.
        this.item = item;

        //禁止了评论，不再拉取数据
        if (CommentViewHelper.isInvalidArticle(this.item)) {
            GlobalCommentManager.log("文章已被禁止评论，不再拉取数据：%s", Item.getDebugStr(item));
            return;
        }

        // Resetting the status makes the getters ignore any earlier response until the new outcome
        // arrives.
        this.dataStatus = DATA_STATUS.INVALID;

        log("enter preRequestData " + item.title);

        // Order: create the presenter, give it the item, then hand it the new proxy through
        // handleShareResult.
        requestHolder = createRequestHolder();//实例化操控评论数据
        requestHolder.onItemLoaded(item);//设置item对象

        //实例化proxyCallback对象并注册
        this.proxyCallback = new ProxyCallback();
        requestHolder.handleShareResult(proxyCallback);

    }

    /**
     * 钩子方法，用于回答评论的数据预请求
     */
    public void preRequestReplyData(RelatedItemParams relatedItemParams) {
        // Returns without change when the params or their item is null; as in preRequestData, the
        // item is stored before the disabled check.
        if (relatedItemParams == null || relatedItemParams.getItem() == null) {
            return;
        }
        item = relatedItemParams.getItem();

        //禁止了评论，不再拉取数据
        if (CommentViewHelper.isInvalidArticle(item)) {
            GlobalCommentManager.log("回答文章已被禁止评论，不再拉取数据：%s", Item.getDebugStr(item));
            return;
        }

        // Set only past the disabled check, so a disabled article keeps any earlier reply comment,
        // and reset builds its key from that.
        replyComment = relatedItemParams.getComment();
        this.dataStatus = DATA_STATUS.INVALID;

        log("enter preRequestData " + item.title);

        requestHolder = createRequestHolder();//实例化操控评论数据
        // Unlike preRequestData, the presenter receives the reply comment before the item.
        requestHolder.onCommentLiked(replyComment);
        requestHolder.onItemLoaded(item);//设置item对象

        //实例化proxyCallback对象并注册
        this.proxyCallback = new ProxyCallback();
        requestHolder.handleShareResult(proxyCallback);

    }

    /**
     * 创建用于获取数据需要的presenter
     */
    public CommentListPresenter createRequestHolder() {
        return new CommentListPresenter(new CommentListRequester());
    }

    /**
     * 1.绑定ui渲染的回调
     * 2.再发送当前代理的延迟事件
     */
    public void attach(final HttpCallback callback, final CommentListContract.View2 view) {
        log("enter attach realResponse");

        // Without a proxy from a pre-request the view and callback are dropped and no event is
        // posted.
        if (null == proxyCallback) {
            return;
        }

        //注入调用者，ui渲染界面的接口
        this.viewCallback = view;
        //把回调对象设定到代理里面去
        this.proxyCallback.setDelegate(callback);
        // Posted after the delegate is set, so anything reacting to this sticky event already
        // finds the real callback in place.
        rxBus.postSticky(new CommentModel.CommentHolder());
    }


    /*实现了HttpCallback的回调接口*/
    public class ProxyCallback implements HttpCallback {


        /**
         * The real callback set by attach; while it is null, onResponse delivers nothing.
         */
        public HttpCallback delegate;

        /*取消请求后的回调，用于UI渲染*/
        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
            // Each handler records the status and request on the enclosing manager, stamps the
            // request for isProxyRequest, then posts a sticky ViewHolder so an observer that
            // subscribes later still gets it.
            setDataStatus(CommentDataManager.this, DATA_STATUS.CANCEL);

            request.setExtraInfo(PROXY_CALLBACK_KEY);
            setHttpRequest(CommentDataManager.this, request);

            //发送粘性事件，延迟通知观察者
            getRxBusFrom(CommentDataManager.this).postSticky(new CommentModel.ViewHolder());
            log("enter onHttpRecvCancelled proxy post event");
        }

        /*加载数据失败后的回调*/
        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String msg) {
            setDataStatus(CommentDataManager.this, DATA_STATUS.ERROR);

            request.setExtraInfo(PROXY_CALLBACK_KEY);
            setHttpRequest(CommentDataManager.this, request);
            // The code and message are kept so onResponse can replay them to the delegate.
            setHttpCode(CommentDataManager.this, httpCode);
            setErrorMessage(CommentDataManager.this, msg);

            //发送粘性事件，延迟通知观察者
            getRxBusFrom(CommentDataManager.this).postSticky(new CommentModel.ViewHolder());
            log("enter onHttpRecvError proxy post event");
        }

        /*加载数据完成后的成功回调*/
        @Override
        public void onHttpRecvOK(HttpRequest request, Object response) {
            setDataStatus(CommentDataManager.this, DATA_STATUS.OK);

            request.setExtraInfo(PROXY_CALLBACK_KEY);
            setHttpRequest(CommentDataManager.this, request);
            // Stored untyped; the getters decide which response type it is.
            setResponseData(CommentDataManager.this, response);

            //发送粘性事件，延迟通知观察者
            getRxBusFrom(CommentDataManager.this).postSticky(new CommentModel.ViewHolder());
            log("enter onHttpRecvOK proxy post event");
        }

        public void setDelegate(HttpCallback delegate) {
            this.delegate = delegate;
        }

        public HttpCallback getDelegate() {
            return this.delegate;
        }
    }

    /*记录自己的请求状态*/
    public static DATA_STATUS setDataStatus(CommentDataManager dataManager, DATA_STATUS status) {
        // These static setters let the inner ProxyCallback write the outer fields; each returns
        // the value it assigned.
        return dataManager.dataStatus = status;
    }

    public static HttpRequest setHttpRequest(CommentDataManager dataManager, HttpRequest httpRequest) {
        dataManager.httpRequest = httpRequest;
        return httpRequest;
    }

    public static Object setResponseData(CommentDataManager dataManager, Object responseData) {
        dataManager.responseData = responseData;
        return responseData;
    }

    public static StickyEventBus getRxBusFrom(CommentDataManager dataManager) {
        return dataManager.rxBus;
    }

    public static HttpCode setHttpCode(CommentDataManager dataManager, HttpCode httpCode) {
        dataManager.httpCode = httpCode;
        return httpCode;
    }

    public static String setErrorMessage(CommentDataManager dataManager, String errorMessage) {
        dataManager.errorMessage = errorMessage;
        return errorMessage;
    }

    /*将缓存的请求结果分发给真正的回调对象*/
    public void onResponse(boolean isOnError) {

        //获取真正要生效的回调对象
        HttpCallback realResponse = null;
        // The delegate is reachable only through the proxy, so nothing is delivered when attach
        // never ran or reset already cleared the proxy.
        if (proxyCallback != null) {
            realResponse = proxyCallback.getDelegate();
        }

        /*解析触发后的回调*/
        if (realResponse != null) {
            // A call with isOnError false and status still INVALID matches no branch and only
            // resets.
            log("callback realResponse... hasError: " + isOnError);

            // This path ignores the stored status and code and reports ERROR_NET_ACCESS with the
            // stored message; like the other path it needs viewCallback set by attach.
            if (isOnError) {
                //加载对话框
                viewCallback.showDialog(rxBus);

                realResponse.onHttpRecvError(httpRequest, HttpCode.ERROR_NET_ACCESS, errorMessage);
                reset();
                // Returning here keeps the stored status from being replayed a second time.
                return;
            }

            //加载对话框
            viewCallback.showDialog(rxBus);

            /*
             * 将加载到的数据返回到渲染界面去
             */
            if (dataStatus == DATA_STATUS.OK) {
                realResponse.onHttpRecvOK(httpRequest, responseData);
            } else if (dataStatus == DATA_STATUS.CANCEL) {
                realResponse.onHttpRecvCancelled(httpRequest);
            } else if (dataStatus == DATA_STATUS.ERROR) {
                realResponse.onHttpRecvError(httpRequest, httpCode, errorMessage);
            }
        }

        /*释放资源并重置*/
        reset();
    }

    /**
     * Discards the message; trace forwards here as well.
     */
    public static void log(final String message) {
    }

    public static void trace(final String message) {
        log(message);
    }

    /**
     * The callback of the request this manager started ahead of the list, null before one started.
     */
    public HttpCallback getPendingRequest() {
        // Same value as getProxyCallback: null before a pre-request or after reset.
        return getProxyCallback();
    }

    public void attachCallback(final HttpCallback callback, final CommentListContract.View2 view) {
        // Alias of attach, with the same requirement that a pre-request came first.
        attach(callback, view);
    }
}
