/*
 * Writes a bitmap as a PNG to the fixed share-image path. It then posts a success runnable, which
 * opens the big-image share menu, or an error runnable, which tells the page. A null bitmap, or
 * any throwable during the write, leads to the error path.
 */
package com.tencent.news.webview.jsapi;

import android.graphics.Bitmap;

import app.storage.StoragePaths;
import app.thread.NamedTask;
import app.task.handler.HandlerRegistry;
import app.log.upload.UploadLog;
import app.download.config.FileUtils2;
import app.util.ImageUtil;

import java.io.File;

public class SaveShareImageTask extends NamedTask {

    public final H5JsApiScriptInterface scriptInterface;
    public final Bitmap bitmap;
    public final String imageUrl;

    public SaveShareImageTask(H5JsApiScriptInterface scriptInterface, String name, Bitmap bitmap, String imageUrl) {
        super(name);
        this.scriptInterface = scriptInterface;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        try {
            if (bitmap != null) {
                // The old file is deleted first so that the new PNG, written at quality 100,
                // replaces it.
                FileUtils2.deleteFile(new File(StoragePaths.SHARE_IMAGE_PATH), false);
                ImageUtil.savePng(bitmap, StoragePaths.SHARE_IMAGE_PATH, 100);

                // If the host activity is finishing or destroyed, neither runnable is posted.
                if (!scriptInterface.mContext.isFinishing() && !scriptInterface.mContext.isDestroyed()) {
                    HandlerRegistry.getInstance().post(new ShareImageSuccessRunnable(this));
                }
                return;
            }
        } catch (Throwable throwable) {
            UploadLog.logWarning("Share", "saveBitmapAndShowShare Error:", throwable);
        }
        HandlerRegistry.getInstance().post(new ShareImageErrorRunnable(this));
    }
}
