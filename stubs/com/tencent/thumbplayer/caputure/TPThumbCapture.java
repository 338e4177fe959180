/* Stand-in for the ThumbPlayer SDK (not served by any registry): takes a frame of a video. The stand-in decodes nothing, so every capture fails, on the main thread. */
package com.tencent.thumbplayer.caputure;

import android.os.Handler;
import android.os.Looper;

import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.api.TPCaptureParams;

public class TPThumbCapture {

    /** Error code of a capture the stand-in cannot make. */
    private static final int ERROR_NOT_SUPPORTED = 1000;

    private final String url;

    public TPThumbCapture(String url) {
        this.url = url;
    }

    public void generateImageAsyncAtTime(long positionMs, TPCaptureParams params, final TPCaptureCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCaptureVideoFailed(ERROR_NOT_SUPPORTED);
            }
        });
    }
}
