/* Replacement for the image pipeline library's DecodeProducer: decodes encoded images into bitmaps (or GIF movies) off the main thread. */
package com.tencent.fresco.imagepipeline.producers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imagepipeline.image.CloseableAnimatedImage;
import com.tencent.fresco.imagepipeline.image.CloseableImage;
import com.tencent.fresco.imagepipeline.image.CloseableStaticBitmap;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.util.concurrent.Executor;

public class DecodeProducer implements Producer<CloseableReference<CloseableImage>> {

    public static final String PRODUCER_NAME = "DecodeProducer";

    public final Executor mExecutor;
    public final Producer<EncodedImage> mInputProducer;

    public DecodeProducer(Executor executor, Producer<EncodedImage> inputProducer) {
        mExecutor = executor;
        mInputProducer = inputProducer;
    }

    @Override
    public void produceResults(Consumer<CloseableReference<CloseableImage>> consumer, final ProducerContext producerContext) {
        mInputProducer.produceResults(
                new DelegatingConsumer<EncodedImage, CloseableReference<CloseableImage>>(consumer) {
                    @Override
                    public void onNewResultImpl(EncodedImage newResult, boolean isLast) {
                        if (!isLast) {
                            // partial data is not decoded; the final bytes follow
                            return;
                        }
                        if (!EncodedImage.isValid(newResult)) {
                            getConsumer().onFailure(new IOException(
                                    "no image data for " + producerContext.getImageRequest().getSourceUri()));
                            return;
                        }
                        scheduleDecode(EncodedImage.cloneOrNull(newResult), getConsumer(), producerContext);
                    }
                }, producerContext);
    }

    private void scheduleDecode(final EncodedImage encodedImage,
                                Consumer<CloseableReference<CloseableImage>> consumer,
                                final ProducerContext producerContext) {
        final StatefulProducerRunnable<CloseableReference<CloseableImage>> task =
                new StatefulProducerRunnable<CloseableReference<CloseableImage>>(
                        consumer, producerContext.getListener(), PRODUCER_NAME, producerContext.getId()) {
                    @Override
                    public CloseableReference<CloseableImage> getResult() throws Exception {
                        try {
                            return CloseableReference.of(decode(producerContext.getImageRequest(), encodedImage));
                        } finally {
                            encodedImage.close();
                        }
                    }

                    @Override
                    public void onCancellation() {
                        encodedImage.close();
                        super.onCancellation();
                    }

                    @Override
                    public void disposeResult(CloseableReference<CloseableImage> result) {
                        CloseableReference.closeSafely(result);
                    }
                };
        producerContext.addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                task.cancel();
            }
        });
        mExecutor.execute(task);
    }

    /**
     * A GIF becomes a movie unless only its first frame is wanted; everything else, and a GIF the
     * movie decoder cannot read, becomes a bitmap, scaled down and turned as the request asks.
     */
    public static CloseableImage decode(ImageRequest request, EncodedImage encodedImage) throws IOException {
        ImageFormat format = encodedImage.getImageFormat();
        if (format == ImageFormat.GIF && !request.getImageDecodeOptions().isNeedFirstFrameOnly()) {
            Movie movie = decodeMovie(encodedImage);
            if (movie != null) {
                return new CloseableAnimatedImage(movie, encodedImage.getSize());
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = ResizeAndRotateProducer.getSampleSize(request, encodedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + format + " image from " + request.getSourceUri());
        }
        int angle = ResizeAndRotateProducer.getRotationAngle(request, encodedImage);
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return new CloseableStaticBitmap(bitmap);
    }

    /** Null when the GIF has a single frame or the platform cannot play it. */
    private static Movie decodeMovie(EncodedImage encodedImage) {
        try {
            Movie movie = Movie.decodeStream(encodedImage.getInputStream());
            return movie != null && movie.duration() > 0 && movie.width() > 0 ? movie : null;
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }
}
