/*
 * Requests finger search words for a piece of text over HTTP and passes the outcome to one
 * registered callback; generateURL builds a search-results URL for a keyword.
 * getFingureSearchWords submits the request with this object as its HttpCallback, reports an
 * event, sets state to busy and queues an IO-pool task that sets it back to free once at least 500
 * ms have passed. The three onHttpRecv methods act only on requests tagged
 * GET_FINGURE_SEARCH_WORDS and forward to mCallback, so a callback set with setmCallback must be
 * in place before the response arrives or the result is dropped.
 */
package com.tencent.news.webview.utils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.FingerSearchWordResult;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FingerSearchHelper implements HttpCallback {

    /**
     * Shared instance, created by the first getInstance call; isInit reports whether that call has
     * happened.
     */
    public static FingerSearchHelper helper;

    public final static int FINGER_STATE_BUSY = 0;
    public final static int FINGER_STATE_FREE = 1;

    /**
     * BUSY from the moment a request is issued until the IO task sets it back to FREE about 500 ms
     * later.
     */
    public int state = FINGER_STATE_FREE;

    public static FingerSearchHelper getInstance() {
        if (helper == null) {
            helper = new FingerSearchHelper();
        }

        return helper;
    }

    public static boolean isInit() {
        return helper != null;
    }

    /**
     * Single receiver for every result; setmCallback replaces it rather than adding one, and while
     * it is null all responses are ignored.
     */
    public IFingureWordCallBack mCallback = null;

    public interface IFingureWordCallBack {
        void onSuccess(FingerSearchWordResult result);

        void onFailure(String errorMessage);

        void onCancel();
    }

    public String BASE_QUERY_URL = "https://m.sogou.com/web/searchList.jsp?";

    /**
     * 根据字某一段的内容获取其搜狗跟踪词返回值
     */
    public void getFingureSearchWords(String content, String channel, String artifact, String sohuuid, String ntvAppHotWords, String accountOperations, String secendaryCategory, String loginType, String newsNumber, String isDayToNightModel, String
            cacheStatus, String webViewDeep) {
        //获取跟踪词项目启动
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildFingerSearchRequest(content, channel, artifact, sohuuid, ntvAppHotWords, accountOperations, secendaryCategory, loginType, newsNumber, isDayToNightModel, cacheStatus, webViewDeep), this);

        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_finger_search_get_word");

        // Taken before the IO task is queued, so the 500 ms window counts from when the request
        // was submitted, not from when the task starts.
        final Long startTime = System.currentTimeMillis();
        state = FINGER_STATE_BUSY;
        // The wait runs on an IO pool thread, so the calling thread is not held; the task loops
        // until currentTime - startTime reaches 500.
        TaskDispatcher.runOnIoPool(new NamedTask("FingerSearchHelper#getFingureSearchWords") {
            @Override
            public void run() {
                //保护一下不要让请求跟踪词的过度频繁,不要在主线程组塞.
                while (true) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - startTime >= 500) {
                        break;
                    }
                }
                // Only moves BUSY to FREE; a FREE value is left as it is.
                if (state == FINGER_STATE_BUSY) {
                    state = FINGER_STATE_FREE;
                }
            }
        });
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String errDesc) {
        //跟踪词获取的失败回调
        if (HttpTagDispatch.HttpTag.GET_FINGURE_SEARCH_WORDS.equals(request.getTag())) {
            if (mCallback != null) {
                mCallback.onFailure(errDesc);
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        if (HttpTagDispatch.HttpTag.GET_FINGURE_SEARCH_WORDS.equals(request.getTag())) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
        }
    }

    /**
     * 获取跟踪词静态地址生成
     */
    public String generateURL(String keyWord) {
        // Stays empty if encoding throws, though every Java platform must support UTF-8.
        String query = "";
        try {
            // The keyword is URL-encoded, so "a b" becomes "a+b", giving BASE_QUERY_URL +
            // "keyword=a+b" followed by the pid parameter.
            query = BASE_QUERY_URL + "keyword=" + URLEncoder.encode(keyWord, "UTF-8") + "&pid=" + "YOUR_SOGOU_PID";
        } catch (UnsupportedEncodingException e) {
        }
        return query;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object response) {
        //跟踪词获取的成功回调
        if (null != response && request != null && HttpTagDispatch.HttpTag.GET_FINGURE_SEARCH_WORDS.equals(request.getTag())) {
            FingerSearchWordResult result = (FingerSearchWordResult) response;
            if (mCallback != null) {
                mCallback.onSuccess(result);
            }
        }
    }

    public IFingureWordCallBack getmCallback() {
        return mCallback;
    }

    public void setmCallback(IFingureWordCallBack mCallback) {
        this.mCallback = mCallback;
    }

}
