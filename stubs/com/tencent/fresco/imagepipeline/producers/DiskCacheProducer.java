/* Replacement for the image pipeline library's DiskCacheProducer: serves images from the disk cache, else fetches them once per key and stores them. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.imagepipeline.cache.BufferedDiskCache;
import com.tencent.fresco.imagepipeline.cache.CacheKeyFactory;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class DiskCacheProducer implements Producer<EncodedImage> {

    public static final String PRODUCER_NAME = "DiskCacheProducer";

    public final BufferedDiskCache mDefaultBufferedDiskCache;
    public final BufferedDiskCache mSmallImageBufferedDiskCache;
    public final CacheKeyFactory mCacheKeyFactory;
    public final Producer<EncodedImage> mInputProducer;
    public final Executor mExecutor;

    /** One lock per key being fetched; requests for the same key wait in mWaiting meanwhile. */
    private final Map<CacheKey, Semaphore> mLocks = new HashMap<>();
    private final Map<Semaphore, List<Runnable>> mWaiting = new HashMap<>();

    public DiskCacheProducer(BufferedDiskCache defaultBufferedDiskCache,
                             BufferedDiskCache smallImageBufferedDiskCache,
                             CacheKeyFactory cacheKeyFactory,
                             Producer<EncodedImage> inputProducer,
                             Executor executor) {
        mDefaultBufferedDiskCache = defaultBufferedDiskCache;
        mSmallImageBufferedDiskCache = smallImageBufferedDiskCache;
        mCacheKeyFactory = cacheKeyFactory;
        mInputProducer = inputProducer;
        mExecutor = executor;
    }

    @Override
    public void produceResults(final Consumer<EncodedImage> consumer, final ProducerContext producerContext) {
        ImageRequest imageRequest = producerContext.getImageRequest();
        if (!imageRequest.isDiskCacheEnabled()) {
            mInputProducer.produceResults(consumer, producerContext);
            return;
        }
        final CacheKey cacheKey = mCacheKeyFactory.getEncodedCacheKey(imageRequest);
        final BufferedDiskCache cache = imageRequest.getImageType() == ImageRequest.ImageType.SMALL
                ? mSmallImageBufferedDiskCache
                : mDefaultBufferedDiskCache;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (producerContext.isCancelled()) {
                    consumer.onCancellation();
                    return;
                }
                Semaphore lock = acquireSemaphoreByCacheKey(cacheKey, this);
                if (lock == null) {
                    // another request is fetching this key; this one runs again when it is done
                    return;
                }
                EncodedImage cached = cache.get(cacheKey);
                if (cached != null) {
                    relaseSemaphoreByCacheKey(lock);
                    try {
                        consumer.onProgressUpdate(1f, cached.getSize(), cached.getSize());
                        consumer.onNewResult(cached, true);
                    } finally {
                        cached.close();
                    }
                    return;
                }
                mInputProducer.produceResults(
                        createConsumer(consumer, cache, cacheKey, lock, producerContext), producerContext);
            }
        });
    }

    public Consumer<EncodedImage> createConsumer(Consumer<EncodedImage> consumer, BufferedDiskCache bufferedDiskCache,
                                                 CacheKey cacheKey, Semaphore lock, ProducerContext producerContext) {
        return new DiskCacheConsumer(consumer, bufferedDiskCache, cacheKey, lock, producerContext);
    }

    /** The key's lock, or null when another request holds it; the retry then runs on release. */
    private Semaphore acquireSemaphoreByCacheKey(CacheKey cacheKey, Runnable retry) {
        synchronized (mLocks) {
            Semaphore lock = mLocks.get(cacheKey);
            if (lock == null) {
                lock = new Semaphore(1);
                mLocks.put(cacheKey, lock);
            }
            if (lock.tryAcquire()) {
                return lock;
            }
            List<Runnable> waiting = mWaiting.get(lock);
            if (waiting == null) {
                waiting = new ArrayList<>();
                mWaiting.put(lock, waiting);
            }
            waiting.add(retry);
            return null;
        }
    }

    /** Frees the key for the next request; the requests that waited for it run again. */
    public void relaseSemaphoreByCacheKey(Semaphore lock) {
        if (lock == null) {
            return;
        }
        List<Runnable> waiting;
        synchronized (mLocks) {
            if (lock.availablePermits() > 0) {
                return;
            }
            lock.release();
            waiting = mWaiting.remove(lock);
            if (waiting == null) {
                mLocks.values().remove(lock);
            }
        }
        if (waiting != null) {
            for (Runnable retry : waiting) {
                mExecutor.execute(retry);
            }
        }
    }

    /**
     * Stores the fetched image before passing it on, so that whoever is told of it finds the file,
     * then frees the key.
     */
    public class DiskCacheConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {
        public final BufferedDiskCache mBufferedDiskCache;
        public final CacheKey mCacheKey;
        public final Semaphore mLock;
        public final ProducerContext mContext;

        public DiskCacheConsumer(Consumer<EncodedImage> consumer, BufferedDiskCache bufferedDiskCache,
                                 CacheKey cacheKey, Semaphore lock, ProducerContext producerContext) {
            super(consumer);
            mBufferedDiskCache = bufferedDiskCache;
            mCacheKey = cacheKey;
            mLock = lock;
            mContext = producerContext;
        }

        @Override
        public void onNewResultImpl(EncodedImage encodedImage, boolean isLast) {
            if (isLast) {
                if (EncodedImage.isValid(encodedImage)) {
                    mBufferedDiskCache.putSync(mCacheKey, encodedImage);
                }
                relaseSemaphoreByCacheKey(mLock);
            }
            getConsumer().onNewResult(encodedImage, isLast);
        }

        @Override
        public void onFailureImpl(Throwable t) {
            relaseSemaphoreByCacheKey(mLock);
            super.onFailureImpl(t);
        }

        @Override
        public void onCancellationImpl() {
            relaseSemaphoreByCacheKey(mLock);
            super.onCancellationImpl();
        }
    }
}
