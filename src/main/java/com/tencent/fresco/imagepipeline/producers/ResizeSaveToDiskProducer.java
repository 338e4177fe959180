/*
 * Sits in the encoded-image pipeline and, for each request, picks a disk cache and a cache key,
 * then forwards results from the next producer downstream. Along the way it writes any result
 * flagged for saving after a transform into that cache. The cache and key are chosen once per
 * request in produceResults and carried by the consumer it creates, so every later write for that
 * request uses the same pair. A request with no ImageRequest never reaches the next producer.
 */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.cache.BufferedDiskCache;
import com.tencent.fresco.imagepipeline.cache.CacheKeyFactory;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

public class ResizeSaveToDiskProducer implements Producer<EncodedImage> {

    public static final String PRODUCER_NAME = "ResizeSaveToDiskProducer";
    public static final String VALUE_FOUND = "cached_value_found";

    public final Producer<EncodedImage> mNextProducer;
    public final BufferedDiskCache mDefaultBufferedDiskCache;
    public final BufferedDiskCache mSmallImageBufferedDiskCache;
    public final CacheKeyFactory mCacheKeyFactory;


    public ResizeSaveToDiskProducer(
            BufferedDiskCache defaultBufferedDiskCache,
            BufferedDiskCache smallImageBufferedDiskCache,
            CacheKeyFactory cacheKeyFactory,
            Producer<EncodedImage> nextProducer) {
        mDefaultBufferedDiskCache = defaultBufferedDiskCache;
        mSmallImageBufferedDiskCache = smallImageBufferedDiskCache;
        mCacheKeyFactory = cacheKeyFactory;
        mNextProducer = nextProducer;
    }

    @Override
    public void produceResults(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        ImageRequest imageRequest = producerContext.getImageRequest();
        // With no request there is no key or cache to pick, so the failure is reported through a
        // consumer built with both set to null.
        if (imageRequest == null) {
            ResizeSaveToDiskConsumer resizeConsumer = new ResizeSaveToDiskConsumer(consumer, null, null);
            resizeConsumer.onFailure(new Throwable("Imagerequest is null in resizeSaveToDiskProducer"));
            return;
        }
        final CacheKey cacheKey = mCacheKeyFactory.getEncodedCacheKey(imageRequest);
        // SMALL image types go to the small-image cache; any other type, including an unset one,
        // goes to the default cache.
        final BufferedDiskCache cache = (imageRequest.getImageType() == ImageRequest.ImageType.SMALL)
                ? mSmallImageBufferedDiskCache
                : mDefaultBufferedDiskCache;
        ResizeSaveToDiskConsumer resizeConsumer =
                new ResizeSaveToDiskConsumer(consumer, cache, cacheKey);
        mNextProducer.produceResults(resizeConsumer, producerContext);
    }

    public class ResizeSaveToDiskConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {
        public final BufferedDiskCache mCache;
        public final CacheKey mCacheKey;

        private ResizeSaveToDiskConsumer(
                Consumer<EncodedImage> consumer,
                BufferedDiskCache cache,
                CacheKey cacheKey) {
            super(consumer);
            mCache = cache;
            mCacheKey = cacheKey;
        }

        @Override
        public void onNewResultImpl(EncodedImage newResult, boolean isLast) {
            // Only non-null results marked to save after a transform are written, and the write
            // happens before forwarding; every result, saved or not, is then passed on with its
            // isLast flag.
            if (newResult != null && newResult.shouldSaveAfterTransform()) {
                if (Fresco.isDebugMode())
                    Fresco.uploadLog("FrescoTag","ResizeSaveToDiskConsumer save image file "+mCacheKey.toString(),null);
                mCache.put(mCacheKey, newResult);

            }
            getConsumer().onNewResult(newResult, isLast);
        }
    }
}
