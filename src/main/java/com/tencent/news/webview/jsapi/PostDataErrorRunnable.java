/*
 * Hands the HTTP error message to the page's error callback; WebViewPostDataCallback posts this
 * runnable to the bridge handler, so the call runs there.
 */
package com.tencent.news.webview.jsapi;

public class PostDataErrorRunnable implements Runnable{

    public final WebViewPostDataCallback callback;
    public final String message;

    public PostDataErrorRunnable(WebViewPostDataCallback callback, String message){
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.scriptInterface.callJs(callback.errorCallback, message);
    }
}
