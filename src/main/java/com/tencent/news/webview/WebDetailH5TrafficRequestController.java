package com.tencent.news.webview;

import android.os.Handler;
import android.os.Looper;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.renews.network.base.command.HttpCode;

import app.log.upload.UploadLog;
import app.net.config.RequestParams;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.request.ResponseParser;
import app.news.request.NewsDetailParser;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;

/**
 * Fetches the simple detail of an article whose body is an outside web page (an "H5 traffic"
 * article), for the related news, comments and other modules shown under the page. The parsed
 * detail is handed to the listener on the main thread; failures are only logged.
 */
public class WebDetailH5TrafficRequestController implements HttpCallback {

    public static final String TAG = "WebDetailH5TrafficRequest";

    public interface onReceivedListener {
        void onReceived(SimpleNewsDetail simpleNewsDetail);
    }

    public Item mItem;
    public boolean isFromRelatedNews;
    public onReceivedListener mListener;
    public HttpRequest mRequest;
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public WebDetailH5TrafficRequestController(Item item, boolean isFromRelatedNews) {
        this.mItem = item;
        this.isFromRelatedNews = isFromRelatedNews;
    }

    public void setOnReceivedListener(onReceivedListener listener) {
        this.mListener = listener;
    }

    public void requestFromServer() {
        if (mItem == null) {
            return;
        }
        if (mRequest != null) {
            TaskDispatcher.cancelRequest(mRequest);
        }
        mRequest = new HttpRequest(buildUrl());
        mRequest.responseParser = new ResponseParser<Object>() {
            @Override
            public Object parser(String response) throws Exception {
                return NewsDetailParser.parseSimpleNews(response);
            }
        };
        TaskDispatcher.submitRequest(mRequest, this);
    }

    private String buildUrl() {
        StringBuilder sb = new StringBuilder(NewsRequestFactory.RL_BASE_URL);
        sb.append(NewsRequestFactory.SUB_NEWS_CONTENT_PATH);
        sb.append("?id=").append(mItem.getId());
        if (isFromRelatedNews) {
            sb.append("&click_from=relate_news");
        }
        sb.append("&").append(RequestParams.getQueryString());
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            sb.append(UserInfoManager.buildCookieQuery());
        }
        return sb.toString();
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, final Object result) {
        if (request != mRequest || !(result instanceof SimpleNewsDetail)) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onReceived((SimpleNewsDetail) result);
                }
            }
        });
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        UploadLog.logWarning(TAG, "simple detail of " + (mItem == null ? "" : mItem.getId()) + " failed: " + code + " " + msg);
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }
}
