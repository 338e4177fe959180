package com.tencent.hobby.pubweibo.gallery.app;

/**
 * Told when a loader starts and ends a load of its media set.
 */
public interface LoadingListener {
    public void onLoadingStarted();

    /**
     * Called when loading is complete or no further progress can be made.
     *
     * @param loadingFailed true if data source cannot provide requested data
     */
    public void onLoadingFinished(boolean loadingFailed);
}
