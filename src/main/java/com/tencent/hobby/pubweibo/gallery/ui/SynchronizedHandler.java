package com.tencent.hobby.pubweibo.gallery.ui;

import android.os.Handler;
import android.os.Message;

/**
 * A handler of the main thread whose messages run while the GL root's render lock is held, so
 * they never change what is being rendered.
 */
public class SynchronizedHandler extends Handler {

    public final GLRoot mRoot;

    public SynchronizedHandler(GLRoot root) {
        mRoot = root;
    }

    @Override
    public void dispatchMessage(Message message) {
        mRoot.lockRenderThread();
        try {
            super.dispatchMessage(message);
        } finally {
            mRoot.unlockRenderThread();
        }
    }
}
