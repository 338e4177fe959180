/*
 * Writes the final encoded image from a disk cache pass to disk, then hands it to the next
 * consumer. The producer's only change to its parent is the consumer it builds. Each consumer
 * writes only when the cache is an XBufferedDiskCache and the image is not a SHARPP original with
 * the footprint flag on. Wide images are kept only if no resize or rotate will run. The consumer
 * gives back its semaphore by the same call on its result, failure and cancellation paths.
 */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.common.util.TriState;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imagepipeline.cache.BufferedDiskCache;
import com.tencent.fresco.imagepipeline.cache.CacheKeyFactory;
import com.tencent.fresco.imagepipeline.cache.XBufferedDiskCache;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imageutils.BitmapUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class SyncDiskCacheProducer extends DiskCacheProducer {

  public SyncDiskCacheProducer(
          final BufferedDiskCache defaultBufferedDiskCache,
          final BufferedDiskCache smallImageBufferedDiskCache,
          final CacheKeyFactory cacheKeyFactory,
          final Producer<EncodedImage> inputProducer,
          final Executor executor) {
    super(defaultBufferedDiskCache, smallImageBufferedDiskCache, cacheKeyFactory, inputProducer, executor);
  }

  /**
   * Called by the parent producer for each request, with the disk cache, key and semaphore it
   * chose for that request.
   */
  @Override
  public Consumer<EncodedImage> createConsumer(Consumer<EncodedImage> consumer, BufferedDiskCache bufferedDiskCache, CacheKey cacheKey, Semaphore lock, ProducerContext producerContext) {
    return new SyncDiskCacheConsumer(consumer, bufferedDiskCache, cacheKey, lock, producerContext);
  }

  public class SyncDiskCacheConsumer extends DiskCacheConsumer {
    /**
     * Null when the given cache is a plain BufferedDiskCache, which turns off every disk write in
     * this consumer while results still pass through.
     */
    public final XBufferedDiskCache mCache;
    private SyncDiskCacheConsumer(Consumer<EncodedImage> consumer,
                                    BufferedDiskCache bufferedDiskCache, CacheKey cacheKey, Semaphore lock,
                                    ProducerContext producerContext) {
      super(consumer, bufferedDiskCache, cacheKey, lock, producerContext);
      if (bufferedDiskCache instanceof XBufferedDiskCache) {
        mCache = (XBufferedDiskCache) bufferedDiskCache;
      } else {
        mCache = null;
      }
    }

    @Override
    public void onNewResultImpl(EncodedImage encodedImage, boolean isLast) {
      // Only the last result is written, so partial or progressive results never reach the disk
      // cache.
      if (mCache != null && encodedImage != null && isLast) {
        if (Fresco.isOpenLog() && encodedImage.getOriginImageFormat() == ImageFormat.SHARPP && Fresco.isAddFootPrint()) {
          Fresco.uploadLog("FrescoTag", "Sharpp and add Foot to ignore this save to disk" + mCacheKey.toString(), null);
        }
        // Both branches use the same save rules; in debug mode the save is logged before the put.
        if (Fresco.isDebugMode()) {
          if (encodedImage.getOriginImageFormat() != ImageFormat.SHARPP || !Fresco.isAddFootPrint()) {
            // At or below the width limit the image is stored as it came.
            if (encodedImage.getWidth() <= BitmapUtil.MAX_BITMAP_WIDTH) {
              Fresco.uploadLog("FrescoTag", "DiskCache save image file " + mCacheKey.toString(), null);
              mCache.put(mCacheKey, encodedImage);
            } else {
              // Above the width limit the image is stored only when shouldTransform answers NO.
              // With YES or UNSET the write is skipped, so a wide image that will be resized or
              // rotated is not cached in its original size.
              if (ResizeAndRotateProducer.shouldTransform(mContext.getImageRequest(), encodedImage) == TriState.NO) {
                mCache.put(mCacheKey, encodedImage);
              } else {
                if (Fresco.isDebugMode()) {
                  Fresco.uploadLog("FrescoTag", "DiskCache do not save image file " + mCacheKey.toString(), null);
                }
              }
            }
          }
        } else if (encodedImage.getOriginImageFormat() != ImageFormat.SHARPP || !Fresco.isAddFootPrint()) {
          if (encodedImage.getWidth() <= BitmapUtil.MAX_BITMAP_WIDTH) {
            if (Fresco.isDebugMode()) {
              Fresco.uploadLog("FrescoTag", "DiskCache save image file " + mCacheKey.toString(), null);
            }
            mCache.put(mCacheKey, encodedImage);
          } else {
            if (ResizeAndRotateProducer.shouldTransform(mContext.getImageRequest(), encodedImage) == TriState.NO) {
              mCache.put(mCacheKey, encodedImage);
            } else {
              if (Fresco.isDebugMode()) {
                Fresco.uploadLog("FrescoTag", "DiskCache do not save image file " + mCacheKey.toString(), null);
              }
            }
          }
        }
      }
      if (Fresco.isOpenLog()) {
        if (mCacheKey != null) {
          Fresco.uploadLog("FrescoTag", "DiskCacheProducer onNewResultImpl to release lock " + mCacheKey.toString() + " lock = " + mLock.hashCode(), null);
        }
      }
      // The semaphore is released on every result, whether or not a write took place, and before
      // the result goes on to the next consumer.
      SyncDiskCacheProducer.this.relaseSemaphoreByCacheKey(mLock);
      getConsumer().onNewResult(encodedImage, isLast);
    }

    @Override
    public void onFailureImpl(Throwable t) {
      // Failure gives back the semaphore the same way a result does, before the parent passes the
      // failure on.
      if (Fresco.isOpenLog()) {
        if (mCacheKey != null) {
          Fresco.uploadLog("FrescoTag", "DiskCacheProducer onFailureImpl to release lock " + mCacheKey.toString() + " lock = " + mLock.hashCode(), null);
        }
      }
      SyncDiskCacheProducer.this.relaseSemaphoreByCacheKey(mLock);
      super.onFailureImpl(t);
    }

    @Override
    public void onCancellationImpl() {
      // Cancellation also releases the semaphore, so each of the three ways a request can end
      // frees it.
      if (Fresco.isOpenLog()) {
        if (mCacheKey != null) {
          Fresco.uploadLog("FrescoTag", "DiskCacheProducer onCancellationImpl to release lock " + mCacheKey.toString() + " lock = " + mLock.hashCode(), null);
        }
      }
      SyncDiskCacheProducer.this.relaseSemaphoreByCacheKey(mLock);
      super.onCancellationImpl();
    }
  }
}
