/*
 * Passes the response text of a successful web-view data request to the page's success callback,
 * on the bridge handler.
 */
package com.tencent.news.webview.jsapi;

public class WebViewDataJsRunnable implements Runnable{

    public final WebViewDataCallback callback;
    public final String data;

    public WebViewDataJsRunnable(WebViewDataCallback callback, String data){
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.scriptInterface.callJs(callback.successCallback, data);
    }
}
