/*
 * Callbacks a camera component sends while it captures: new frames, preview aspect changes and the
 * chosen camera size.
 */
package com.tencent.tavcam.base.camera;

import android.graphics.SurfaceTexture;

public interface ICamComStatusListener {
    void onFrameAvailable(SurfaceTexture texture);

    void onPreviewSizeChanged(float ratio);

    void onCameraSizeSelected(int width,int height);
}
