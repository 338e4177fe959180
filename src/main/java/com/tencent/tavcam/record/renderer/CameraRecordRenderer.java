/*
 * Draws camera frames into an encoder input Surface on a dedicated render thread. start must run
 * first: it creates that thread and queues onStart, which builds an InputSurface on the shared EGL
 * context and compiles GLRecordFilter's shader. onRenderRecordFrame then queues a size update and
 * a draw for each frame. Each frame is drawn with an aspect-fill matrix, and frames that come
 * faster than the configured maximum rate are dropped. stop queues onStop, which releases the
 * surface, the filter and the thread.
 */
package com.tencent.tavcam.record.renderer;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.listener.OnRecordFrameListener;

import androidx.annotation.NonNull;

import java.util.Locale;

public class CameraRecordRenderer implements OnRecordFrameListener {
    public static final String TAG = "CameraRecordRenderer";

    /**
     * 时间戳换算因子，毫秒、微秒模式
     */
    public static final double TIME_BASE_MS = 1000.0;
    public static final double TIME_BASE_US = 1000000.0;

    /**
     * 最小时长
     */
    public double mMinDuration;

    /**
     * Sizes start at -1, meaning unknown; drawing and matrix updates wait until they are
     * non-negative.
     */
    public int mRecordWidth, mRecordHeight;
    public int mTextureWidth, mTextureHeight;

    public GLRecordFilter mRecordFilter;

    public InputSurface mRecordSurface;

    /**
     * When driven through start, stop and onRenderRecordFrame, these callbacks run on the render
     * thread.
     */
    public interface RecordFrameListener {
        void onRecordFrameStarted();

        void onDrawRecordFrame(long timestamp);

        void onRecordFrameStop();

    }

    public Surface inputSurface;
    public float speed;
    public RecordFrameListener mRecordFrameListener;

    public RecordRenderThread mRenderThread;
    /**
     * Timestamp of the last frame actually drawn, or -1 before the first one.
     */
    public long mLastTimestamp;

    public float[] mMvpMatrix = new float[16];

    public CameraRecordRenderer(@NonNull Surface inputSurface) {
        this.inputSurface = inputSurface;
        // Minimum gap between kept frames, in milliseconds; a maximum rate of 30 gives about 33.3
        // ms.
        mMinDuration = TIME_BASE_MS / TAVCamConfig.LIGHT_RECORD_MAX_FRAME_RATE;
        mTextureWidth = -1;
        mTextureHeight = -1;
        mRecordWidth = -1;
        mRecordHeight = -1;
        speed = 1.0f;
        mRecordFrameListener = null;
        mLastTimestamp = -1;
        mRecordSurface = null;
        Matrix.setIdentityM(mMvpMatrix, 0);

        mRecordFilter = new GLRecordFilter();
        mRenderThread = null;
    }

    /**
     * The gap is multiplied by speed and divided by 1,000,000, which turns a nanosecond difference
     * into milliseconds. With a 33.3 ms threshold, a 20,000,000 gap at speed 1 gives 20 ms and is
     * dropped, while at speed 2 it gives 40 ms and is kept. A first frame, a negative timestamp or
     * a non-increasing timestamp is never dropped here.
     */
    private boolean isLargeThan60Fps(long timeStamp) {
        if (timeStamp >= 0 && mLastTimestamp >= 0) {
            if (timeStamp <= mLastTimestamp) {
                return false;
            }

            double duration = (timeStamp - mLastTimestamp) * speed / TIME_BASE_US;
            if (duration < mMinDuration) {
                return true;
            }
        }
        return false;
    }

    public void setRecordFrameListener(RecordFrameListener recordFrameListener) {
        mRecordFrameListener = recordFrameListener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Returns true when the filter, the surface or a record size is still missing, and onDrawFrame
     * then skips the frame.
     */
    private boolean canDraw() {
        return !(mRecordFilter != null && mRecordSurface != null &&
                mRecordWidth >= 0 && mRecordHeight >= 0);
    }

    public void onDrawFrame(int textureId, long timestamp) {
        if (canDraw()) {
            Logger.d(TAG, "filter is init not yet!");
            return;
        }

        if (isLargeThan60Fps(timestamp)) {
            Logger.v(TAG, "draw frame: give up record ts " + timestamp);
            return;
        }

        Logger.d(TAG, "onDrawFrame: " + textureId + ", timeStamp: " + timestamp);
        // Updated only for frames that pass both checks, so dropped frames don't move the rate
        // window.
        mLastTimestamp = timestamp;

        // The record surface's context must be current before the viewport and draw calls can
        // target it.
        mRecordSurface.makeCurrent();

        GLES20.glViewport(0, 0, mRecordWidth, mRecordHeight);
        mRecordFilter.drawFrame(textureId);

        // The presentation time is set before swapBuffers so that the submitted frame carries this
        // timestamp.
        mRecordSurface.setPresentationTime(timestamp);
        mRecordSurface.swapBuffers();

        if (mRecordFrameListener != null) {
            mRecordFrameListener.onDrawRecordFrame(timestamp);
        }
    }

    @Override
    public void onRenderRecordFrame(final int textureId, final int textureWidth, final int textureHeight, final long timeStamp) {
        // Frames that arrive before start, or after onStop has cleared the thread, are dropped.
        if (mRenderThread != null) {
            mRenderThread.queueEvent(new Runnable() {
                @Override
                public void run() {
                    setTextureSize(textureWidth, textureHeight);
                    onDrawFrame(textureId, timeStamp);
                }
            });
        }
    }

    public void setTextureSize(int textureWidth, int textureHeight) {
        if (mTextureWidth == textureWidth && mTextureHeight == textureHeight) {
            return;
        }

        Logger.d(TAG, "setTextureSize - width: " + textureWidth + ", height: " + textureHeight);
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        adjustMvpMatrix();
    }

    public void setRecordSize(int recordWidth, int recordHeight) {
        if (mRecordWidth == recordWidth && mRecordHeight == recordHeight) {
            return;
        }
        Logger.d(TAG, "setRecordSize - width: " + recordWidth + ", height: " + recordHeight);
        mRecordWidth = recordWidth;
        mRecordHeight = recordHeight;

        adjustMvpMatrix();
    }

    private void adjustMvpMatrix() {
        if (mTextureWidth < 0 || mTextureHeight < 0)
            return;

        if (mRecordWidth < 0 || mRecordHeight < 0)
            return;

        // 保持纵横比缩放纹理，使其铺满录制尺寸
        float ratioWidth = mRecordWidth * 1.0f / mTextureWidth;
        float ratioHeight = mRecordHeight * 1.0f / mTextureHeight;
        // Taking the larger ratio fills the record area and crops the overflow. For example, a
        // 1080x1080 texture into 720x1280 gives ratios 0.667 and 1.185, so the scale is 1.185 and
        // the scaled size is 1280x1280. The matrix then scales x by 1.78 and y by 1.0, cropping
        // the sides.
        float scale = Math.max(ratioWidth, ratioHeight);
        float width = mTextureWidth * scale;
        float height = mTextureHeight * scale;

        Logger.d(TAG, String.format(Locale.getDefault(), "size(%1.0f,%1.0f),scale(%f,%f),mat(%f,%f)",
                width, height, ratioWidth, ratioHeight, width / mRecordWidth, height / mRecordHeight));

        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.scaleM(mMvpMatrix, 0, width / mRecordWidth, height / mRecordHeight, 1.0F);
        // If the filter is null, the matrix is kept here and handed over when onStart recreates
        // the filter.
        if (mRecordFilter != null) {
            mRecordFilter.updateMvpMatrix(mMvpMatrix, 0);
        }
    }

    public void onStart(@NonNull EGLContext eglContext) {
        if (inputSurface == null) {
            mRecordSurface = null;
            return;
        }

        // A rejected surface leaves mRecordSurface null. The method then returns before any GL
        // work, and the listener is not told that recording started.
        try {
            mRecordSurface = new InputSurface(eglContext, inputSurface);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Failed to create input surface: is surface valid ? " + (inputSurface != null && inputSurface.isValid()));
        }

        if (mRecordSurface == null) {
            return;
        }

        // initShader needs this context to be current; if it cannot be made current, nothing is
        // compiled and no start is reported.
        if (!mRecordSurface.makeCurrent()) {
            return;
        }

        if (mRecordFilter == null) {
            mRecordFilter = new GLRecordFilter();
            mRecordFilter.updateMvpMatrix(mMvpMatrix, 0);
        }

        if (mRecordFilter != null) {
            mRecordFilter.initShader();
        }

        if (mRecordFrameListener != null) {
            mRecordFrameListener.onRecordFrameStarted();
        }
    }

    public void onStop() {
        if (mRecordSurface != null) {
            mRecordSurface.release();
            mRecordSurface = null;
        }

        if (mRecordFilter != null) {
            mRecordFilter.release();
            // The filter is discarded here and recreated on the next start.
            mRecordFilter = null;
        }

        if (mRecordFrameListener != null) {
            mRecordFrameListener.onRecordFrameStop();
        }

        if (mRenderThread != null) {
            mRenderThread.destroy();
            mRenderThread = null;
        }
    }

    public void start(@NonNull final EGLContext eglContext) {
        Log.d(TAG, "start: ");
        // An existing thread is reused. onStart runs asynchronously, so the surface is not ready
        // when start returns.
        if (mRenderThread == null)
            mRenderThread = new RecordRenderThread("CameraRecordThread");

        mRenderThread.queueEvent(new Runnable() {
            @Override
            public void run() {
                onStart(eglContext);
            }
        });
    }

    public void stop() {
        // Does nothing if start was never called.
        if (mRenderThread != null) {
            mRenderThread.queueEvent(new Runnable() {
                @Override
                public void run() {
                    onStop();
                }
            });
        }
    }
}
