package com.tencent.news.dynamicload.bridge.image;

/**
 * Released when the screen or view it was registered with goes away.
 */
public interface ILifeCycleCallback {

    void onDestroy();
}
