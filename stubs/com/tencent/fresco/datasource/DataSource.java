/* Replacement for the image pipeline library's DataSource: the result of one request as it arrives, with its progress, failure and subscribers. */
package com.tencent.fresco.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {

    boolean isClosed();

    /** The current result, or null; for reference results each call gives a new handle to close. */
    T getResult();

    boolean hasResult();

    /** True once the last result has arrived or the request has failed. */
    boolean isFinished();

    boolean hasFailed();

    Throwable getFailureCause();

    float getProgress();

    /** Bytes received so far. */
    int getDataSize();

    /** Bytes expected in all; 0 or less when unknown. */
    int getProgressSize();

    /** Cancels the request if still running and releases the result; false when already closed. */
    boolean close();

    /** Callbacks run through the executor; a finished source calls back at once. */
    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
