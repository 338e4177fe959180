/* Replacement for the image pipeline library's BitmapMemoryCacheProducer: serves decoded images from memory, else decodes them and keeps them there. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.imagepipeline.cache.CacheKeyFactory;
import com.tencent.fresco.imagepipeline.cache.CountingMemoryCache;
import com.tencent.fresco.imagepipeline.image.CloseableImage;

public class BitmapMemoryCacheProducer implements Producer<CloseableReference<CloseableImage>> {

    public static final String PRODUCER_NAME = "BitmapMemoryCacheProducer";

    public final CountingMemoryCache<CacheKey, CloseableImage> mMemoryCache;
    public final CacheKeyFactory mCacheKeyFactory;
    public final Producer<CloseableReference<CloseableImage>> mInputProducer;

    public BitmapMemoryCacheProducer(CountingMemoryCache<CacheKey, CloseableImage> memoryCache,
                                     CacheKeyFactory cacheKeyFactory,
                                     Producer<CloseableReference<CloseableImage>> inputProducer) {
        mMemoryCache = memoryCache;
        mCacheKeyFactory = cacheKeyFactory;
        mInputProducer = inputProducer;
    }

    /** A hit is delivered at once, on the calling thread. */
    @Override
    public void produceResults(Consumer<CloseableReference<CloseableImage>> consumer, ProducerContext producerContext) {
        final CacheKey cacheKey = mCacheKeyFactory.getBitmapCacheKey(producerContext.getImageRequest());
        CloseableReference<CloseableImage> cached = mMemoryCache.get(cacheKey);
        if (cached != null) {
            try {
                consumer.onProgressUpdate(1f, 0, 0);
                consumer.onNewResult(cached, true);
            } finally {
                cached.close();
            }
            return;
        }
        mInputProducer.produceResults(
                new DelegatingConsumer<CloseableReference<CloseableImage>, CloseableReference<CloseableImage>>(consumer) {
                    @Override
                    public void onNewResultImpl(CloseableReference<CloseableImage> newResult, boolean isLast) {
                        if (newResult == null || !isLast) {
                            getConsumer().onNewResult(newResult, isLast);
                            return;
                        }
                        CloseableReference<CloseableImage> cachedRef = mMemoryCache.cache(cacheKey, newResult);
                        try {
                            getConsumer().onNewResult(cachedRef != null ? cachedRef : newResult, true);
                        } finally {
                            CloseableReference.closeSafely(cachedRef);
                        }
                    }
                }, producerContext);
    }
}
