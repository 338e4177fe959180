/* Replacement for the image pipeline library's StatefulProducerRunnable: a producer's background task that hands its result, failure or cancellation to the consumer. */
package com.tencent.fresco.imagepipeline.producers;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class StatefulProducerRunnable<T> implements Runnable {

    private static final int STATE_CREATED = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_DONE = 2;

    private final AtomicInteger mState = new AtomicInteger(STATE_CREATED);
    private final Consumer<T> mConsumer;
    private final ProducerListener mProducerListener;
    private final String mProducerName;
    private final String mRequestId;

    public StatefulProducerRunnable(Consumer<T> consumer, ProducerListener producerListener,
                                    String producerName, String requestId) {
        mConsumer = consumer;
        mProducerListener = producerListener;
        mProducerName = producerName;
        mRequestId = requestId;
    }

    @Override
    public final void run() {
        if (!mState.compareAndSet(STATE_CREATED, STATE_STARTED)) {
            return;
        }
        if (mProducerListener != null) {
            mProducerListener.onProducerStart(mRequestId, mProducerName);
        }
        T result;
        try {
            result = getResult();
        } catch (Exception e) {
            mState.set(STATE_DONE);
            onFailure(e);
            return;
        }
        mState.set(STATE_DONE);
        try {
            onSuccess(result);
        } finally {
            disposeResult(result);
        }
    }

    /** Cancels the task if it has not started yet. */
    public void cancel() {
        if (mState.compareAndSet(STATE_CREATED, STATE_DONE)) {
            onCancellation();
        }
    }

    public void onSuccess(T result) {
        if (mProducerListener != null) {
            mProducerListener.onProducerFinishWithSuccess(mRequestId, mProducerName);
        }
        mConsumer.onNewResult(result, true);
    }

    public void onFailure(Exception e) {
        if (mProducerListener != null) {
            mProducerListener.onProducerFinishWithFailure(mRequestId, mProducerName, e);
        }
        mConsumer.onFailure(e);
    }

    public void onCancellation() {
        if (mProducerListener != null) {
            mProducerListener.onProducerFinishWithCancellation(mRequestId, mProducerName);
        }
        mConsumer.onCancellation();
    }

    /** Releases the result once the consumer has taken what it needs. */
    public void disposeResult(T result) {
    }

    public abstract T getResult() throws Exception;
}
