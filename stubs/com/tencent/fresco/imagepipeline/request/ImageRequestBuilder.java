/* Replacement for the image pipeline library's ImageRequestBuilder: builds an ImageRequest step by step. */
package com.tencent.fresco.imagepipeline.request;

import android.net.Uri;

import com.tencent.fresco.common.internal.Preconditions;
import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {

    Uri mSourceUri;
    ImageRequest.ImageType mImageType = ImageRequest.ImageType.DEFAULT;
    ResizeOptions mResizeOptions;
    ImageDecodeOptions mImageDecodeOptions = ImageDecodeOptions.defaults();
    boolean mAutoRotateEnabled;
    Priority mPriority = Priority.MEDIUM;
    String mCustomizeTag = "";
    boolean mShowProcess;
    boolean mEnableWebp = true;
    boolean mEnableSharpP = true;
    boolean mIsContinueLastEnabled;
    boolean mLocalThumbnailPreviewsEnabled;

    private ImageRequestBuilder(Uri uri) {
        mSourceUri = Preconditions.checkNotNull(uri);
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    /**
     * The flag is taken for the callers' signature: they pass it with different meanings
     * (animatable source, first frame only), and decoding follows setImageDecodeOptions.
     */
    public static ImageRequestBuilder newBuilderWithSource(Uri uri, boolean needToCall) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setImageType(ImageRequest.ImageType imageType) {
        mImageType = imageType != null ? imageType : ImageRequest.ImageType.DEFAULT;
        return this;
    }

    /** Null decodes at full size. */
    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        mResizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions imageDecodeOptions) {
        mImageDecodeOptions = imageDecodeOptions != null ? imageDecodeOptions : ImageDecodeOptions.defaults();
        return this;
    }

    /** Turns the picture upright by its EXIF orientation. */
    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        mAutoRotateEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setRequestPriority(Priority priority) {
        mPriority = priority != null ? priority : Priority.MEDIUM;
        return this;
    }

    public ImageRequestBuilder setCustomizeTag(String customizeTag) {
        mCustomizeTag = customizeTag != null ? customizeTag : "";
        return this;
    }

    public ImageRequestBuilder setmShowProcess(boolean showProcess) {
        mShowProcess = showProcess;
        return this;
    }

    public ImageRequestBuilder setEnableWebp(boolean enableWebp) {
        mEnableWebp = enableWebp;
        return this;
    }

    public ImageRequestBuilder setEnableSharpP(boolean enableSharpP) {
        mEnableSharpP = enableSharpP;
        return this;
    }

    public ImageRequestBuilder setmIsContinueLastEnabled(boolean continueLastEnabled) {
        mIsContinueLastEnabled = continueLastEnabled;
        return this;
    }

    public ImageRequestBuilder setLocalThumbnailPreviewsEnabled(boolean enabled) {
        mLocalThumbnailPreviewsEnabled = enabled;
        return this;
    }

    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
