/* Replacement for the image pipeline library's ResizeAndRotateProducer: decides how far an image is scaled down and turned when decoded. */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.common.util.TriState;
import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.fresco.imagepipeline.common.ResizeOptions;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

public final class ResizeAndRotateProducer {

    private ResizeAndRotateProducer() {
    }

    /** YES when the decoded bitmap differs from the source in size or turn; UNSET when unknown. */
    public static TriState shouldTransform(ImageRequest request, EncodedImage encodedImage) {
        if (request == null || encodedImage == null || encodedImage.getImageFormat() == ImageFormat.UNKNOWN) {
            return TriState.UNSET;
        }
        boolean transform = getSampleSize(request, encodedImage) > 1 || getRotationAngle(request, encodedImage) != 0;
        return transform ? TriState.YES : TriState.NO;
    }

    /** The EXIF turn, applied only when the request asks for auto rotation. */
    public static int getRotationAngle(ImageRequest request, EncodedImage encodedImage) {
        if (!request.isAutoRotateEnabled()) {
            return 0;
        }
        return Math.max(0, encodedImage.getRotationAngle());
    }

    /**
     * The largest power of two the image can be scaled down by and still cover the requested size
     * (a side of 0 is not constrained); 1 without resize options.
     */
    public static int getSampleSize(ImageRequest request, EncodedImage encodedImage) {
        ResizeOptions resizeOptions = request.getResizeOptions();
        int width = encodedImage.getWidth();
        int height = encodedImage.getHeight();
        if (resizeOptions == null || width <= 0 || height <= 0
                || (resizeOptions.width <= 0 && resizeOptions.height <= 0)) {
            return 1;
        }
        int angle = getRotationAngle(request, encodedImage);
        if (angle == 90 || angle == 270) {
            int swap = width;
            width = height;
            height = swap;
        }
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= resizeOptions.width && height / (sampleSize * 2) >= resizeOptions.height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
