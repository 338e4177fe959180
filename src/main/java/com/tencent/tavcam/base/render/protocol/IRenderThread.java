package com.tencent.tavcam.base.render.protocol;

/**
 * The GL thread components render on: work is queued onto it, and a frame can be asked for.
 */
public interface IRenderThread {

    void queueEvent(Runnable runnable);

    void requestRender();
}
