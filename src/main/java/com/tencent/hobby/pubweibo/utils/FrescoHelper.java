/*
 * Loads a local image file into a SimpleDraweeView through Fresco's request and controller
 * builders.
 */
package com.tencent.hobby.pubweibo.utils;

import android.net.Uri;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.drawee.view.SimpleDraweeView;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;

public class FrescoHelper {
    public static void loadLocalPic(SimpleDraweeView poster, String path,int width, int height, final boolean recyclable) {
        if (poster == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                new Uri.Builder().scheme("file").path(path).build()
        ).setLocalThumbnailPreviewsEnabled(recyclable)
                .setResizeOptions(new ResizeOptions(width, height))
                .setAutoRotateEnabled(true)
                .build();
        // Passing in the view's current controller lets Fresco reuse it instead of building a
        // fresh one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(poster.getController())
                .build();
        poster.setController(controller);
    }
}
