/* Replacement for the image pipeline library's ImagePipelineConfig: what the pipeline is built from. */
package com.tencent.fresco.imagepipeline.core;

import android.content.Context;

public class ImagePipelineConfig {

    private final Context mContext;

    public ImagePipelineConfig(Context context) {
        mContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;
    }

    public Context getContext() {
        return mContext;
    }
}
