/* Replacement for the image pipeline library's AnimatedDrawable: plays an animated GIF, looping or a set number of times. */
package com.tencent.fresco.imagepipeline.animated.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.Movie;
import android.os.SystemClock;

public class AnimatedDrawable extends Drawable implements Animatable, Runnable {

    /** Milliseconds between frames drawn. */
    public static final long FRAME_INTERVAL_MS = 16;

    private final Movie mMovie;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private AnimateStateListener mStateListener;
    private int mTotalLoops;
    private boolean mRunning;
    private long mStartTime;
    private int mLastTime;

    public AnimatedDrawable(Movie movie) {
        mMovie = movie;
    }

    public void setStateListener(AnimateStateListener stateListener) {
        mStateListener = stateListener;
    }

    /** How many times to play; 0 loops for ever. */
    public void setTotalLoops(int totalLoops) {
        mTotalLoops = totalLoops;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        run();
    }

    /** Stays on the frame shown; the listener hears of it. */
    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        unscheduleSelf(this);
        if (mStateListener != null) {
            mStateListener.onStop();
        }
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void run() {
        if (!mRunning) {
            return;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_INTERVAL_MS);
    }

    @Override
    public void draw(Canvas canvas) {
        int duration = Math.max(1, mMovie.duration());
        if (mRunning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            if (mTotalLoops > 0 && elapsed >= (long) mTotalLoops * duration) {
                mLastTime = duration - 1;
                mMovie.setTime(mLastTime);
                drawMovie(canvas);
                stop();
                return;
            }
            mLastTime = (int) (elapsed % duration);
        }
        mMovie.setTime(mLastTime);
        drawMovie(canvas);
    }

    private void drawMovie(Canvas canvas) {
        Rect bounds = getBounds();
        int width = mMovie.width();
        int height = mMovie.height();
        if (width <= 0 || height <= 0 || bounds.isEmpty()) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale((float) bounds.width() / width, (float) bounds.height() / height);
        mMovie.draw(canvas, 0, 0, mPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie.height();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Told when playing stops, after its loops or on stop(). */
    public interface AnimateStateListener {
        void onStop();
    }
}
