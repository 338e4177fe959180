/* Replacement for the image pipeline library's Consumer: receives a producer's results, failure, cancellation and progress. */
package com.tencent.fresco.imagepipeline.producers;

public interface Consumer<T> {

    /** isLast marks the final result; nothing follows it. */
    void onNewResult(T newResult, boolean isLast);

    void onFailure(Throwable t);

    void onCancellation();

    /**
     * @param progress       0 to 1
     * @param size           bytes expected in all, 0 or less when unknown
     * @param downloadedSize bytes received so far
     */
    void onProgressUpdate(float progress, int size, int downloadedSize);
}
