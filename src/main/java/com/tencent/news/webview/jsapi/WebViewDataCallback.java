/*
 * Receives the result of a web-view data request and relays it to the page's named success or
 * error JavaScript callback. Replies for any other request tag are ignored. Each reply is posted
 * to the bridge's handler, so callJs runs there rather than inside the HTTP callback.
 */
package com.tencent.news.webview.jsapi;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;

public class WebViewDataCallback implements HttpCallback {
    public final H5JsApiScriptInterface scriptInterface;
    public final String successCallback;
    public final String errorCallback;

    public WebViewDataCallback(H5JsApiScriptInterface scriptInterface, String successCallback, String errorCallback) {
        this.scriptInterface = scriptInterface;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        if (HttpTagDispatch.HttpTag.GET_WEB_VIEW_DATA.equals(request.getTag())) {
            final String data = result.toString();
            scriptInterface.mHandler.post(new WebViewDataJsRunnable(this, data));
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msgError) {
        if (HttpTagDispatch.HttpTag.GET_WEB_VIEW_DATA.equals(request.getTag())) {
            scriptInterface.mHandler.post(new WebViewDataErrorRunnable(this));
        }
    }

    /**
     * A cancelled request sends nothing back to the page.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }
}
