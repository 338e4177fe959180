/* Replacement for the image pipeline library's ImagePipelineFactory: holds the one pipeline of the app. */
package com.tencent.fresco.imagepipeline.core;

import android.content.Context;

import com.tencent.fresco.common.internal.Preconditions;

public class ImagePipelineFactory {

    private static ImagePipelineFactory sInstance;

    private final ImagePipelineConfig mConfig;
    private ImagePipeline mImagePipeline;

    public ImagePipelineFactory(ImagePipelineConfig config) {
        mConfig = Preconditions.checkNotNull(config);
    }

    /** Throws until Fresco.initialize (or initialize here) has run. */
    public static synchronized ImagePipelineFactory getInstance() {
        return Preconditions.checkNotNull(sInstance, "ImagePipelineFactory was not initialized");
    }

    public static synchronized void initialize(Context context) {
        initialize(new ImagePipelineConfig(context));
    }

    public static synchronized void initialize(ImagePipelineConfig config) {
        sInstance = new ImagePipelineFactory(config);
    }

    public static synchronized void shutDown() {
        if (sInstance != null) {
            if (sInstance.mImagePipeline != null) {
                sInstance.mImagePipeline.clearMemoryCaches();
            }
            sInstance = null;
        }
    }

    public synchronized ImagePipeline getImagePipeline() {
        if (mImagePipeline == null) {
            mImagePipeline = new ImagePipeline(mConfig);
        }
        return mImagePipeline;
    }
}
