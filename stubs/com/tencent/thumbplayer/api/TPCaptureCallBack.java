/* Stand-in for the ThumbPlayer SDK (not served by any registry): result of a frame capture. */
package com.tencent.thumbplayer.api;

import android.graphics.Bitmap;

public interface TPCaptureCallBack {
    void onCaptureVideoSuccess(Bitmap bitmap);

    void onCaptureVideoFailed(int errCode);
}
