/*
 * Runs on the registry handler after a failed save and reports code 2 back to the page under the
 * callback name showBigImageShareMenu.
 */
package com.tencent.news.webview.jsapi;

import com.tencent.news.webview.jsbridge.JsCallback;

/**
 * <pre>
 *     Description: 无法保存图片，回调js方法
 * </pre>
 */
public class ShareImageErrorRunnable implements Runnable{

    public final SaveShareImageTask task;

    public ShareImageErrorRunnable(SaveShareImageTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.scriptInterface.callBack(new JsCallback(2, "save share image error", "showBigImageShareMenu"));
    }
}
