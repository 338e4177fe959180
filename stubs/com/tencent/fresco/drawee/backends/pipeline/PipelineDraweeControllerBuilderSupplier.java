/* Replacement for the image pipeline library's PipelineDraweeControllerBuilderSupplier: hands out controller builders. */
package com.tencent.fresco.drawee.backends.pipeline;

import android.content.Context;

public class PipelineDraweeControllerBuilderSupplier {

    private final Context mContext;

    public PipelineDraweeControllerBuilderSupplier(Context context) {
        mContext = context;
    }

    public PipelineDraweeControllerBuilder get() {
        return new PipelineDraweeControllerBuilder(mContext);
    }
}
