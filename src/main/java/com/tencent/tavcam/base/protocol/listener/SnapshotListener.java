package com.tencent.tavcam.base.protocol.listener;

import android.graphics.Bitmap;

/**
 * Receives a snapshot of the preview; the bitmap is null when none could be taken.
 */
public interface SnapshotListener {

    void onSuccess(Bitmap bitmap);
}
