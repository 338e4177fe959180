/*
 * Runs after the PNG has been saved. It first tells the page with code 0, then shows the big-image
 * share dialog for the task's bitmap and URL.
 */
package com.tencent.news.webview.jsapi;

import com.tencent.news.webview.jsbridge.JsCallback;

/**
 * <pre>
 *     Description: 保存图片成功之后，弹出分享框。
 * </pre>
 */
public class ShareImageSuccessRunnable implements Runnable{

    public final SaveShareImageTask task;

    public ShareImageSuccessRunnable(SaveShareImageTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.scriptInterface.callBack(new JsCallback(0, "download image success", "showBigImageShareMenu"));

        // Without a share dialog, only the page is told.
        if (task.scriptInterface.mShareDialog != null) {
            task.scriptInterface.mShareDialog.showBigImage(task.scriptInterface.mContext, task.bitmap, task.imageUrl);
        }
    }
}
