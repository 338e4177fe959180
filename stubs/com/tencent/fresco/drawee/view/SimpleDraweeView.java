/* Replacement for the image pipeline library's SimpleDraweeView: a drawee view that loads a URI by itself. */
package com.tencent.fresco.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.fresco.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

public class SimpleDraweeView extends GenericDraweeView {

    private static PipelineDraweeControllerBuilderSupplier sDraweeControllerBuilderSupplier;

    public static void initialize(PipelineDraweeControllerBuilderSupplier draweeControllerBuilderSupplier) {
        sDraweeControllerBuilderSupplier = draweeControllerBuilderSupplier;
    }

    public static void shutDown() {
        sDraweeControllerBuilderSupplier = null;
    }

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the URI through the pipeline once Fresco is initialized; null clears the image. */
    @Override
    public void setImageURI(Uri uri) {
        if (sDraweeControllerBuilderSupplier == null) {
            super.setImageURI(uri);
            return;
        }
        setController(sDraweeControllerBuilderSupplier.get()
                .setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(getController())
                .build());
    }
}
