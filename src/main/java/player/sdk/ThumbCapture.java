/*
 * Wraps TPThumbCapture to grab a bitmap from a video URL asynchronously and pass the outcome to a
 * CaptureCallback.
 */
package player.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.thumbplayer.api.TPCaptureCallBack;
import com.tencent.thumbplayer.caputure.TPThumbCapture;

public class ThumbCapture {

    public static interface CaptureCallback{

        public void onCaptureFailed();

        public void onCaptureSuccess(Bitmap bitmap);

    }

    public static boolean captureThumb(String url, CaptureCallback callback){

        // Returns false at once for an empty URL or a missing callback; no capture is requested.
        if(TextUtils.isEmpty(url) || callback==null){
            return false;
        }

        // Requests the frame at time 0 with null parameters.
        new TPThumbCapture(url).generateImageAsyncAtTime(  0, null, new TPCaptureCallBack() {
            @Override
            public void onCaptureVideoFailed(int i) {
                callback.onCaptureFailed();
            }

            @Override
            public void onCaptureVideoSuccess(Bitmap bitmap) {
                callback.onCaptureSuccess(bitmap);
            }
        });

        // True only means the request was issued; success or failure arrives later through the
        // callback.
        return true;
    }
}
