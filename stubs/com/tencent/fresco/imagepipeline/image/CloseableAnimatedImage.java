/* Replacement for the image pipeline library's CloseableAnimatedImage: an animated GIF decoded for playback. */
package com.tencent.fresco.imagepipeline.image;

import android.graphics.Movie;

public class CloseableAnimatedImage extends CloseableImage {

    private volatile Movie mMovie;
    private final int mEncodedSize;

    public CloseableAnimatedImage(Movie movie, int encodedSize) {
        mMovie = movie;
        mEncodedSize = encodedSize;
    }

    /** Null once closed. */
    public Movie getMovie() {
        return mMovie;
    }

    @Override
    public int getWidth() {
        Movie movie = mMovie;
        return movie != null ? movie.width() : 0;
    }

    @Override
    public int getHeight() {
        Movie movie = mMovie;
        return movie != null ? movie.height() : 0;
    }

    /** The movie keeps the encoded bytes and decodes frames as it plays. */
    @Override
    public int getSizeInBytes() {
        return mEncodedSize;
    }

    @Override
    public boolean isClosed() {
        return mMovie == null;
    }

    @Override
    public void close() {
        mMovie = null;
    }
}
