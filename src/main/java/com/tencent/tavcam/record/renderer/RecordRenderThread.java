package com.tencent.tavcam.record.renderer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The thread recorded frames are drawn on; work is queued to it in order.
 */
public class RecordRenderThread {

    public final HandlerThread mThread;
    public final Handler mHandler;

    public RecordRenderThread(String name) {
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Ends the thread once the work queued so far has run.
     */
    public void destroy() {
        mThread.quitSafely();
    }
}
