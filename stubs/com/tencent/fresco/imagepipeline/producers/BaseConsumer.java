/* Replacement for the image pipeline library's BaseConsumer: a consumer that ignores everything after its last result, failure or cancellation. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.common.logging.FLog;

public abstract class BaseConsumer<T> implements Consumer<T> {

    private static final String TAG = "BaseConsumer";

    private boolean mIsFinished;

    @Override
    public synchronized void onNewResult(T newResult, boolean isLast) {
        if (mIsFinished) {
            return;
        }
        mIsFinished = isLast;
        try {
            onNewResultImpl(newResult, isLast);
        } catch (RuntimeException e) {
            onUnhandledException(e);
        }
    }

    @Override
    public synchronized void onFailure(Throwable t) {
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        try {
            onFailureImpl(t);
        } catch (RuntimeException e) {
            onUnhandledException(e);
        }
    }

    @Override
    public synchronized void onCancellation() {
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        try {
            onCancellationImpl();
        } catch (RuntimeException e) {
            onUnhandledException(e);
        }
    }

    @Override
    public synchronized void onProgressUpdate(float progress, int size, int downloadedSize) {
        if (mIsFinished) {
            return;
        }
        try {
            onProgressUpdateImpl(progress, size, downloadedSize);
        } catch (RuntimeException e) {
            onUnhandledException(e);
        }
    }

    public abstract void onNewResultImpl(T newResult, boolean isLast);

    public abstract void onFailureImpl(Throwable t);

    public abstract void onCancellationImpl();

    public void onProgressUpdateImpl(float progress, int size, int downloadedSize) {
    }

    protected void onUnhandledException(Exception e) {
        FLog.wtf(TAG, "unhandled exception in %s: %s", getClass().getName(), e);
    }
}
