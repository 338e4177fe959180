/* Replacement for the image pipeline library's CloseableImage: a decoded image that lets go of its memory when closed. */
package com.tencent.fresco.imagepipeline.image;

import java.io.Closeable;

public abstract class CloseableImage implements Closeable, ImageInfo {

    public abstract int getSizeInBytes();

    public abstract boolean isClosed();

    @Override
    public abstract void close();
}
