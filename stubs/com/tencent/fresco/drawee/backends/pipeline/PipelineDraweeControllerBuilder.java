/* Replacement for the image pipeline library's PipelineDraweeControllerBuilder: sets up a controller for a request, reusing the view's old one. */
package com.tencent.fresco.drawee.backends.pipeline;

import android.content.Context;

import com.tencent.fresco.drawee.controller.ControllerListener;
import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.imagepipeline.image.ImageInfo;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

    private final Context mContext;
    private Object mCallerContext;
    private ImageRequest mImageRequest;
    private ImageRequest mLowResImageRequest;
    private DraweeController mOldController;
    private boolean mAutoPlayAnimations;
    private ControllerListener<? super ImageInfo> mControllerListener;

    public PipelineDraweeControllerBuilder(Context context) {
        mContext = context;
    }

    public PipelineDraweeControllerBuilder setCallerContext(Object callerContext) {
        mCallerContext = callerContext;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    /** Shown until the main request's image arrives. */
    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest lowResImageRequest) {
        mLowResImageRequest = lowResImageRequest;
        return this;
    }

    /** The view's current controller, reused for the new request when it is a pipeline one. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        mOldController = oldController;
        return this;
    }

    /** Animated images start playing as soon as they are shown. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        mAutoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> controllerListener) {
        mControllerListener = controllerListener;
        return this;
    }

    public PipelineDraweeController build() {
        PipelineDraweeController controller = mOldController instanceof PipelineDraweeController
                ? (PipelineDraweeController) mOldController
                : new PipelineDraweeController(mContext);
        controller.initialize(mImageRequest, mLowResImageRequest, mControllerListener, mAutoPlayAnimations,
                mCallerContext);
        return controller;
    }
}
