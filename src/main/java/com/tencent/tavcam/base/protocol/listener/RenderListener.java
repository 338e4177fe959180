package com.tencent.tavcam.base.protocol.listener;

/**
 * Told when the render chain is created (on the GL thread) and when each camera frame arrives.
 */
public interface RenderListener {

    void onCreate();

    void onFrameAvailable();
}
