/* Replacement for the image pipeline library's CloseableBitmap: a decoded image backed by one bitmap. */
package com.tencent.fresco.imagepipeline.image;

import android.graphics.Bitmap;

public abstract class CloseableBitmap extends CloseableImage {

    /** Null once closed. */
    public abstract Bitmap getUnderlyingBitmap();
}
