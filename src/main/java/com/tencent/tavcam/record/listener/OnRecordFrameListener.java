package com.tencent.tavcam.record.listener;

/**
 * Receives the frames to record: a texture of the given size and its time.
 */
public interface OnRecordFrameListener {

    void onRenderRecordFrame(int textureId, int textureWidth, int textureHeight, long timeStamp);
}
