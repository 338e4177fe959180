/*
 * Callback pair: a Bitmap on success, or a failure carrying no detail.
 */
package app.channel.module;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {
    /** 加载成功回调 */
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
