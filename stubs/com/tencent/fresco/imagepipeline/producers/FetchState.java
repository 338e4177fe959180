/* Replacement for the image pipeline library's FetchState: the state of one network fetch: its consumer and request. */
package com.tencent.fresco.imagepipeline.producers;

import android.net.Uri;

import com.tencent.fresco.imagepipeline.image.EncodedImage;

public class FetchState {

    private final Consumer<EncodedImage> mConsumer;
    private final ProducerContext mContext;

    public FetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        mConsumer = consumer;
        mContext = context;
    }

    public Consumer<EncodedImage> getConsumer() {
        return mConsumer;
    }

    public ProducerContext getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mContext.getImageRequest().getSourceUri();
    }

    /** Prefetches may go on while the app is in the background; nobody waits on them. */
    public boolean isAllowLongBack() {
        return mContext.isPrefetch();
    }
}
