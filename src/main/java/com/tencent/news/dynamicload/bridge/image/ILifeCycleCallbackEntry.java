package com.tencent.news.dynamicload.bridge.image;

/**
 * A screen or view that outlives image loads: resources of a load (the decoded image) are
 * registered with it and released in its onDestroy.
 */
public interface ILifeCycleCallbackEntry {

    void registerLifeCycleCallback(ILifeCycleCallback callback);
}
