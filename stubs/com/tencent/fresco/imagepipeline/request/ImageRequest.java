/* Replacement for the image pipeline library's ImageRequest: what to load and how: source, size, decoding, priority and cache tag. */
package com.tencent.fresco.imagepipeline.request;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;

public class ImageRequest {

    /** Which disk cache an image belongs to. */
    public enum ImageType {
        SMALL,
        DEFAULT
    }

    /**
     * Whether downloads may resume from bytes an earlier attempt left; off, since the resuming
     * step is not part of the pipeline, and switched off when stored partial data does not match.
     */
    private static volatile boolean sIsSupportContinuelast = false;

    private final Uri mSourceUri;
    private final ImageType mImageType;
    private final ResizeOptions mResizeOptions;
    private final ImageDecodeOptions mImageDecodeOptions;
    private final boolean mAutoRotateEnabled;
    private final Priority mPriority;
    private final String mCustomizeTag;
    private final boolean mShowProcess;
    private final boolean mEnableWebp;
    private final boolean mEnableSharpP;
    private final boolean mIsContinueLastEnabled;
    private final boolean mLocalThumbnailPreviewsEnabled;

    ImageRequest(ImageRequestBuilder builder) {
        mSourceUri = builder.mSourceUri;
        mImageType = builder.mImageType;
        mResizeOptions = builder.mResizeOptions;
        mImageDecodeOptions = builder.mImageDecodeOptions;
        mAutoRotateEnabled = builder.mAutoRotateEnabled;
        mPriority = builder.mPriority;
        mCustomizeTag = builder.mCustomizeTag;
        mShowProcess = builder.mShowProcess;
        mEnableWebp = builder.mEnableWebp;
        mEnableSharpP = builder.mEnableSharpP;
        mIsContinueLastEnabled = builder.mIsContinueLastEnabled;
        mLocalThumbnailPreviewsEnabled = builder.mLocalThumbnailPreviewsEnabled;
    }

    /** Null for a null uri. */
    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    /** Null for a null or empty address. */
    public static ImageRequest fromUri(String uriString) {
        return TextUtils.isEmpty(uriString) ? null : fromUri(Uri.parse(uriString));
    }

    public static boolean isIsSupportContinuelast() {
        return sIsSupportContinuelast;
    }

    public static void setIsSupportContinuelast(boolean supportContinuelast) {
        sIsSupportContinuelast = supportContinuelast;
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ImageType getImageType() {
        return mImageType;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public ImageDecodeOptions getImageDecodeOptions() {
        return mImageDecodeOptions;
    }

    public boolean isAutoRotateEnabled() {
        return mAutoRotateEnabled;
    }

    public Priority getPriority() {
        return mPriority;
    }

    /** Tells cache entries of one source apart; empty for none. */
    public String getCustomizeTag() {
        return mCustomizeTag;
    }

    /** Whether download progress is reported. */
    public boolean isShowProcess() {
        return mShowProcess;
    }

    public boolean isEnableWebp() {
        return mEnableWebp;
    }

    public boolean isEnableSharpP() {
        return mEnableSharpP;
    }

    public boolean isIsContinueLastEnabled() {
        return mIsContinueLastEnabled;
    }

    public boolean isLocalThumbnailPreviewsEnabled() {
        return mLocalThumbnailPreviewsEnabled;
    }

    /** Fetched images (http and https) are kept on disk; local sources are read where they are. */
    public boolean isDiskCacheEnabled() {
        return isNetworkUri(mSourceUri);
    }

    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri != null ? uri.getScheme() : null;
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
