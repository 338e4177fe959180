/* Replacement for the image pipeline library's DelegatingConsumer: a consumer that passes failure, cancellation and progress on to the next one. */
package com.tencent.fresco.imagepipeline.producers;

public abstract class DelegatingConsumer<I, O> extends BaseConsumer<I> {

    private final Consumer<O> mConsumer;

    public DelegatingConsumer(Consumer<O> consumer) {
        mConsumer = consumer;
    }

    public Consumer<O> getConsumer() {
        return mConsumer;
    }

    @Override
    public void onFailureImpl(Throwable t) {
        mConsumer.onFailure(t);
    }

    @Override
    public void onCancellationImpl() {
        mConsumer.onCancellation();
    }

    @Override
    public void onProgressUpdateImpl(float progress, int size, int downloadedSize) {
        mConsumer.onProgressUpdate(progress, size, downloadedSize);
    }
}
