/* Replacement for the image pipeline library's PipelineDraweeController: loads a request through the pipeline and shows the result in the view's hierarchy. */
package com.tencent.fresco.drawee.backends.pipeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.fresco.common.executors.UiThreadImmediateExecutorService;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.datasource.DataSource;
import com.tencent.fresco.datasource.DataSubscriber;
import com.tencent.fresco.drawee.controller.ControllerListener;
import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.drawee.interfaces.DraweeHierarchy;
import com.tencent.fresco.imagepipeline.animated.base.AnimatedDrawable;
import com.tencent.fresco.imagepipeline.image.CloseableAnimatedImage;
import com.tencent.fresco.imagepipeline.image.CloseableBitmap;
import com.tencent.fresco.imagepipeline.image.CloseableImage;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * All calls and callbacks happen on the main thread: callbacks come through the UI thread
 * executor, at once when the image is in the memory cache.
 */
public class PipelineDraweeController implements DraweeController {

    private static final AtomicInteger sIdCounter = new AtomicInteger();

    private final Context mContext;
    private String mId;
    private ImageRequest mImageRequest;
    private ImageRequest mLowResImageRequest;
    private ControllerListener<? super ImageInfo> mControllerListener;
    private boolean mAutoPlayAnimations;
    private Object mCallerContext;
    private DraweeHierarchy mHierarchy;

    private boolean mIsRequestSubmitted;
    /** True while submitting: an image that arrives then came from memory and shows without a fade. */
    private boolean mIsSubmitting;
    private boolean mHasFinalImage;
    private DataSource<CloseableReference<CloseableImage>> mDataSource;
    private DataSource<CloseableReference<CloseableImage>> mLowResDataSource;
    private CloseableReference<CloseableImage> mImageReference;
    private Drawable mDrawable;
    private Animatable mAnimatable;

    public PipelineDraweeController(Context context) {
        mContext = context;
    }

    /** Gets the controller ready for a new request, dropping the old one and its image. */
    public void initialize(ImageRequest imageRequest, ImageRequest lowResImageRequest,
                           ControllerListener<? super ImageInfo> controllerListener,
                           boolean autoPlayAnimations, Object callerContext) {
        releaseFetch();
        if (mIsRequestSubmitted && mControllerListener != null) {
            mControllerListener.onRelease(mId);
        }
        releaseImage();
        if (mHierarchy != null) {
            mHierarchy.reset();
        }
        mId = "controller_" + sIdCounter.incrementAndGet();
        mImageRequest = imageRequest;
        mLowResImageRequest = lowResImageRequest;
        mControllerListener = controllerListener;
        mAutoPlayAnimations = autoPlayAnimations;
        mCallerContext = callerContext;
        mIsRequestSubmitted = false;
        mHasFinalImage = false;
    }

    @Override
    public DraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    /** A new hierarchy shows the image already loaded. */
    @Override
    public void setHierarchy(DraweeHierarchy hierarchy) {
        if (hierarchy == mHierarchy) {
            return;
        }
        mHierarchy = hierarchy;
        if (hierarchy != null && mDrawable != null) {
            hierarchy.setImage(mDrawable, true);
        }
    }

    @Override
    public void onAttach() {
        if (!mIsRequestSubmitted) {
            submitRequest();
        }
    }

    /** A load still running is cancelled and starts again on the next attach. */
    @Override
    public void onDetach() {
        if (mIsRequestSubmitted && !mHasFinalImage) {
            releaseFetch();
            mIsRequestSubmitted = false;
        }
        if (mAnimatable != null && mAnimatable.isRunning()) {
            mAnimatable.stop();
        }
    }

    @Override
    public Animatable getAnimatable() {
        return mAnimatable;
    }

    private void submitRequest() {
        mIsSubmitting = true;
        try {
            doSubmitRequest();
        } finally {
            mIsSubmitting = false;
        }
    }

    private void doSubmitRequest() {
        mIsRequestSubmitted = true;
        if (mControllerListener != null) {
            mControllerListener.onSubmit(mId, mCallerContext);
        }
        if (mImageRequest == null) {
            onFailure(new IllegalArgumentException("no image request"));
            return;
        }
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(mImageRequest, mCallerContext);
        mDataSource = dataSource;
        if (mLowResImageRequest != null) {
            final DataSource<CloseableReference<CloseableImage>> lowRes =
                    Fresco.getImagePipeline().fetchDecodedImage(mLowResImageRequest, mCallerContext);
            mLowResDataSource = lowRes;
            lowRes.subscribe(new Subscriber() {
                @Override
                public void onNewResult(DataSource<CloseableReference<CloseableImage>> source) {
                    if (source == mLowResDataSource && source.isFinished()) {
                        onIntermediateImage(source.getResult());
                        releaseLowRes();
                    }
                }

                @Override
                public void onFailure(DataSource<CloseableReference<CloseableImage>> source) {
                    if (source == mLowResDataSource) {
                        if (mControllerListener != null) {
                            mControllerListener.onIntermediateImageFailed(mId, source.getFailureCause());
                        }
                        releaseLowRes();
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
        dataSource.subscribe(new Subscriber() {
            @Override
            public void onNewResult(DataSource<CloseableReference<CloseableImage>> source) {
                if (source == mDataSource && source.isFinished()) {
                    CloseableReference<CloseableImage> result = source.getResult();
                    mDataSource = null;
                    source.close();
                    onFinalImage(result);
                }
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> source) {
                if (source == mDataSource) {
                    mDataSource = null;
                    source.close();
                    PipelineDraweeController.this.onFailure(source.getFailureCause());
                }
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> source) {
                if (source == mDataSource && mControllerListener != null) {
                    mControllerListener.onProgressUpdate(mId, source.getProgress(), source.getProgressSize(),
                            source.getDataSize());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void onIntermediateImage(CloseableReference<CloseableImage> result) {
        if (result == null) {
            return;
        }
        try {
            if (mHasFinalImage) {
                return;
            }
            CloseableImage image = result.get();
            Drawable drawable = createDrawable(image);
            if (drawable != null && mHierarchy != null) {
                mHierarchy.setImage(drawable, true);
            }
            if (mControllerListener != null) {
                mControllerListener.onIntermediateImageSet(mId, image);
            }
        } finally {
            result.close();
        }
    }

    private void onFinalImage(CloseableReference<CloseableImage> result) {
        CloseableImage image = result != null ? result.get() : null;
        Drawable drawable = image != null ? createDrawable(image) : null;
        if (drawable == null) {
            CloseableReference.closeSafely(result);
            onFailure(new IllegalStateException("no drawable for the image of " + mImageRequest.getSourceUri()));
            return;
        }
        releaseLowRes();
        releaseImage();
        mImageReference = result;
        mDrawable = drawable;
        mAnimatable = drawable instanceof Animatable ? (Animatable) drawable : null;
        mHasFinalImage = true;
        if (mHierarchy != null) {
            mHierarchy.setImage(drawable, mIsSubmitting);
        }
        if (mControllerListener != null) {
            mControllerListener.onFinalImageSet(mId, image, mAnimatable);
        }
        if (mAutoPlayAnimations && mAnimatable != null) {
            mAnimatable.start();
        }
    }

    private void onFailure(Throwable throwable) {
        releaseLowRes();
        if (mHierarchy != null) {
            mHierarchy.setFailure(throwable);
        }
        if (mControllerListener != null) {
            mControllerListener.onFailure(mId, throwable);
        }
    }

    private Drawable createDrawable(CloseableImage image) {
        Resources resources = mContext != null ? mContext.getResources() : null;
        if (image instanceof CloseableBitmap) {
            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        }
        if (image instanceof CloseableAnimatedImage) {
            CloseableAnimatedImage animated = (CloseableAnimatedImage) image;
            return animated.getMovie() != null ? new AnimatedDrawable(animated.getMovie()) : null;
        }
        return null;
    }

    private void releaseFetch() {
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
        releaseLowRes();
    }

    private void releaseLowRes() {
        if (mLowResDataSource != null) {
            mLowResDataSource.close();
            mLowResDataSource = null;
        }
    }

    private void releaseImage() {
        if (mAnimatable != null && mAnimatable.isRunning()) {
            mAnimatable.stop();
        }
        CloseableReference.closeSafely(mImageReference);
        mImageReference = null;
        mDrawable = null;
        mAnimatable = null;
    }

    private abstract static class Subscriber implements DataSubscriber<CloseableReference<CloseableImage>> {
        @Override
        public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        }

        @Override
        public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
        }
    }
}
