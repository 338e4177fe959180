/*
 * Calls the page's error callback with a null argument after a web-view data request fails.
 */
package com.tencent.news.webview.jsapi;

public class WebViewDataErrorRunnable implements Runnable{
    public final WebViewDataCallback callback;

    public WebViewDataErrorRunnable(WebViewDataCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.scriptInterface.callJs(callback.errorCallback, null);
    }
}
