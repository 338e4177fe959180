/*
 * Reports a cancelled post-data request to the page by calling its error callback with an empty
 * string.
 */
package com.tencent.news.webview.jsapi;

public class PostDataCancelRunnable implements Runnable {

    public final WebViewPostDataCallback callback;

    public PostDataCancelRunnable(WebViewPostDataCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.scriptInterface.callJs(callback.errorCallback, "");
    }
}
