/*
 * Passes the response text to the page's success callback; WebViewPostDataCallback posts this
 * runnable to the bridge handler when a post-data request succeeds.
 */
package com.tencent.news.webview.jsapi;

public class PostDataOkRunnable implements Runnable{

    public final WebViewPostDataCallback callback;
    public final String data;

    public PostDataOkRunnable(WebViewPostDataCallback callback, String data){
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.scriptInterface.callJs(callback.successCallback, data);
    }
}
