/*
 * Passes encoded images through unchanged, except that a final non-null result whose bytes are
 * recognised as SharpP is transcoded to JPEG on an executor before it goes downstream. The
 * consumer decides once, on the last result, by sniffing the format with shouldTranscode, and
 * intermediate results are never inspected. transcodeLastResult works on a clone so the copy stays
 * open while the background task runs, and it closes that clone on every outcome. Transcode errors
 * are reported to SharpPDecodeWatcher, and DecodeErrorCallback lets the watcher switch off the
 * static SharpP flag on NetworkFetchProducer.
 */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.common.internal.Preconditions;
import com.tencent.fresco.common.internal.Throwables;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.common.util.SharpPDecodeWatcher;
import com.tencent.fresco.common.util.TriState;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imageformat.ImageFormatChecker;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferOutputStream;
import com.tencent.fresco.imagepipeline.nativecode.SharpPTranscoderFactory;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.util.concurrent.Executor;

public class SharpPTranscodeProducer implements Producer<EncodedImage> {

  public static final String PRODUCER_NAME = "SharpPTranscodeProducer";
  /**
   * Marks a transcode failure caused by incomplete input; such failures are not reported to
   * SharpPDecodeWatcher as errors.
   */
  public static final String UNFINISHED_MSG = "NOTENOUGHDATA";
  public static final int DEFAULT_JPEG_QUALITY = 90;
  public final Executor mExecutor;
  public final PooledByteBufferFactory mPooledByteBufferFactory;
  public final Producer<EncodedImage> mInputProducer;
  public DecodeErrorCallback mDecodeCallback = new DecodeErrorCallback();

  public SharpPTranscodeProducer(
      Executor executor,
      PooledByteBufferFactory pooledByteBufferFactory,
      Producer<EncodedImage> inputProducer) {
    mExecutor = Preconditions.checkNotNull(executor);
    mPooledByteBufferFactory = Preconditions.checkNotNull(pooledByteBufferFactory);
    mInputProducer = Preconditions.checkNotNull(inputProducer);
  }

  /**
   * Checks the format from the image's input stream and, for SharpP only, writes JPEG bytes into
   * the given pooled stream. Any other format raises IllegalArgumentException, so callers check
   * with shouldTranscode first.
   */
  public static void doTranscode(EncodedImage encodedImage,
                                  PooledByteBufferOutputStream pooledByteBufferOutputStream)
      throws Exception {
    InputStream inputStream = encodedImage.getInputStream();
    final ImageFormat imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(inputStream);
    switch (imageFormat) {
      case SHARPP:
        System.currentTimeMillis();
        SharpPTranscoderFactory
            .getSharpPTranscoder()
            .transcodeSharpPToJpeg(inputStream, pooledByteBufferOutputStream, DEFAULT_JPEG_QUALITY);
        break;
      default:
        throw new IllegalArgumentException("Wrong image format");
    }
  }

  /**
   * Returns YES for SharpP, UNSET when the format cannot be recognised, and NO for any other known
   * format; a null image fails the precondition check.
   */
  public static TriState shouldTranscode(EncodedImage encodedImage) {
    Preconditions.checkNotNull(encodedImage);
    final ImageFormat imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(encodedImage.getInputStream());
    switch (imageFormat) {
      case SHARPP:
        return TriState.YES;
      case UNKNOWN:
        return TriState.UNSET;
      default:
        return TriState.NO;
    }
  }


  @Override
  public void produceResults(
      Consumer<EncodedImage> consumer,
      ProducerContext context) {
    if (Fresco.isOpenLog())
      Fresco.uploadLog("FrescoTag", SharpPTranscodeProducer.class.getSimpleName() + " produceResults " + context.getImageRequest().getSourceUri()
              .toString(), null);
    mInputProducer.produceResults(
        new SharpPTranscodeConsumer(consumer, context),
        context);
  }

  private void transcodeLastResult(
      final EncodedImage cachedResult,
      final Consumer<EncodedImage> consumer,
      final ProducerContext producerContext) {
    Preconditions.checkNotNull(cachedResult);
    // The task reads from a clone that holds its own reference to the bytes, so it does not depend
    // on when the caller closes the image it was given.
    final EncodedImage encodedImageCopy = EncodedImage.cloneOrNull(cachedResult);
    final StatefulProducerRunnable cacheTask = new StatefulProducerRunnable<EncodedImage>(
        consumer,
        producerContext.getListener(),
        PRODUCER_NAME,
        producerContext.getId()) {
      @Override
      public void onSuccess(EncodedImage result) {
        // Each terminal callback closes the clone before passing the outcome on, so the copy is
        // released on success, failure and cancellation alike.
        EncodedImage.closeSafely(encodedImageCopy);
        super.onSuccess(result);
      }

      @Override
      public void onFailure(Exception e) {
        EncodedImage.closeSafely(encodedImageCopy);
        super.onFailure(e);
      }

      @Override
      public void onCancellation() {
        EncodedImage.closeSafely(encodedImageCopy);
        super.onCancellation();
      }

      @Override
      public void disposeResult(EncodedImage result) {
        // Closes the transcoded image when the runnable disposes of its result.
        EncodedImage.closeSafely(result);
      }

      @Override
      public EncodedImage getResult() throws Exception {
        final PooledByteBufferOutputStream outputStream =
            mPooledByteBufferFactory.newOutputStream();
        try {
          doTranscode(encodedImageCopy, outputStream);
          SharpPDecodeWatcher.signalSuccess();
          // The new EncodedImage takes its own reference to these bytes, so the local one is
          // closed in the finally below. Metadata is copied from the input, and the origin format
          // is recorded as SharpP.
          final CloseableReference ref =
              CloseableReference.of(outputStream.toByteBuffer());
          try {
            final EncodedImage result = new EncodedImage(ref);
            result.copyMetaDataFrom(encodedImageCopy);
            result.setOriginImageFormat(ImageFormat.SHARPP);
            return result;
          } finally {
            CloseableReference.closeSafely(ref);
          }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
          // Failures carrying UNFINISHED_MSG come from input that ended too early and are not
          // signalled to the watcher; any other throwable is signalled.
          if( (UNFINISHED_MSG).equals(throwable.getMessage()) ){
              ;
          }else {
			SharpPDecodeWatcher.signalError(throwable, false);
		}
          if (Fresco.isOpenLog())
            Fresco.uploadLog(
                "FrescoTag", "SharpP transcode error " + producerContext.getImageRequest().getSourceUri()
                    .toString(),
                throwable);
          // Unchecked throwables are rethrown and take the failure path. Checked ones are rethrown
          // too, so they also take the failure path.
          Throwables.propagateIfPossible(throwable);
          // Only checked or other non-runtime throwables get here; a non-Exception throwable is
          // wrapped because getResult may throw only Exception.
          if (throwable instanceof Exception) {
            throw (Exception) throwable;
          }
          throw new Exception(throwable);
        } finally {
          // The pooled stream is closed on success and on failure alike.
          outputStream.close();
        }
      }
    };
    mExecutor.execute(cacheTask);
  }

  public class SharpPTranscodeConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {

    public final ProducerContext mContext;
    /**
     * Stays UNSET until the last non-null result is inspected, and remains UNSET if that result's
     * format was unknown.
     */
    public TriState mShouldTranscodeWhenFinished;

    public SharpPTranscodeConsumer(
        Consumer<EncodedImage> consumer,
        ProducerContext producerContext) {
      super(consumer);
      this.mContext = producerContext;
      mShouldTranscodeWhenFinished = TriState.UNSET;
    }

    @Override
    public void onNewResultImpl(@Nullable EncodedImage newResult, boolean isLast) {
      if (Fresco.isOpenLog())
        Fresco.uploadLog("FrescoTag", SharpPTranscodeProducer.class.getSimpleName() + " onNewResultImpl " + mContext.getImageRequest().getSourceUri()
                .toString(), null);
      // The format is sniffed only once, and only on the final non-null result, when all of its
      // bytes are present.
      if (mShouldTranscodeWhenFinished == TriState.UNSET && newResult != null && isLast) {
        mShouldTranscodeWhenFinished = shouldTranscode(newResult);
        if (mShouldTranscodeWhenFinished == TriState.YES && Fresco.isOpenLog())
                Fresco.uploadLog("FrescoTag", "IsSharpP "+mContext.getImageRequest().getSourceUri().toString(), null);
      }
      // A NO decision forwards the result as is. At the last result, YES sends the image to the
      // executor instead of forwarding it, while UNSET or a null last result is forwarded
      // unchanged. Non-final results are always forwarded as received.
      if (mShouldTranscodeWhenFinished == TriState.NO) {
        if (Fresco.isOpenLog())
          Fresco.uploadLog("FrescoTag", SharpPTranscodeProducer.class.getSimpleName() + " should not transcode " + mContext.getImageRequest().getSourceUri()
                          .toString(),
                  null);
        getConsumer().onNewResult(newResult, isLast);
      } else if (isLast) {
        if (Fresco.isOpenLog())
          Fresco.uploadLog("FrescoTag", SharpPTranscodeProducer.class.getSimpleName() + " isLast " + mContext.getImageRequest().getSourceUri()
                  .toString(), null);
        if (mShouldTranscodeWhenFinished == TriState.YES && newResult != null) {
          transcodeLastResult(newResult, getConsumer(), mContext);
        } else {
            getConsumer().onNewResult(newResult, isLast);
        }
      } else {
        if (Fresco.isOpenLog())
          Fresco.uploadLog("FrescoTag", SharpPTranscodeProducer.class.getSimpleName() + " NO isLast " + mContext.getImageRequest().getSourceUri()
                  .toString(), null);
        getConsumer().onNewResult(newResult, isLast);
      }
    }
  }

  public class DecodeErrorCallback implements SharpPDecodeWatcher.WatcherCallback{

    private DecodeErrorCallback() {}

    @Override
    public void onCloseSharpP() {
      // Clears NetworkFetchProducer's static SharpP flag, which is shared across requests rather
      // than held per request.
      NetworkFetchProducer.mEnableSharpP = false;
    }
  }
}
