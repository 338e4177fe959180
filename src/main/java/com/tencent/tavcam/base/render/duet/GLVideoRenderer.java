/*
 * Turns frames arriving on a SurfaceTexture into a regular 2D texture. createSurfaceTexture lazily
 * builds an external texture with its SurfaceTexture, an offscreen FrameBuffer of the given size
 * and a GLSurfaceTextureFilter. It then hands the surface to the listener so a producer can write
 * frames into it. Each drawVideoFrame latches the newest frame, passes its transform to the filter
 * and draws it into the FrameBuffer, whose texture getVideoTexture returns. All calls need the
 * same current GL context, and release frees everything so that createSurfaceTexture can build it
 * again.
 */
package com.tencent.tavcam.base.render.duet;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import com.tencent.tavcam.base.common.Size;
import com.tencent.tavcam.base.render.utils.FrameBuffer;
import com.tencent.tavcam.base.render.utils.GlUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

/**
 * 绘制logic的视频主类，负责管理视频相关的所有接口；
 * 通过SurfaceTexture，绘制到FrameBuffer的纹理上；
 */
public class GLVideoRenderer {
    public static final String TAG = "GLVideoRenderer";
    public int mInputVideoTexture = -1;
    public SurfaceTexture mVideoSurface = null;
    public float[] mVideoMatrix = null;
    public FrameBuffer mVideoFrameBuffer = null;
    public GLSurfaceTextureFilter mVideoFilter = null;

    public GLVideoRenderer() {
        mVideoMatrix = new float[16];
        Matrix.setIdentityM(mVideoMatrix, 0);
    }

    /**
     * 初始化SurfaceTexture，并通过listener回调
     */
    public void createSurfaceTexture(@NonNull Size frameSize, SurfaceTextureListener listener) {
        if (mVideoSurface == null) {
            try {
                mInputVideoTexture = GlUtil.createTexture(GL_TEXTURE_EXTERNAL_OES);
            } catch (Exception e) {
                mInputVideoTexture = -1;
            }
            // When texture creation threw or returned a non-positive id, no SurfaceTexture is made
            // and the listener later receives null.
            if (mInputVideoTexture > 0) {
                mVideoSurface = new SurfaceTexture(mInputVideoTexture);
            }
        }

        // Only the first call sizes the FrameBuffer; a later call with a different frameSize keeps
        // the old size.
        if (mVideoFrameBuffer == null) {
            mVideoFrameBuffer = new FrameBuffer(frameSize.getWidth(), frameSize.getHeight());
            mVideoFrameBuffer.init();
        }

        if (mVideoFilter == null) {
            mVideoFilter = new GLSurfaceTextureFilter();
            mVideoFilter.initShader();
        }

        if (null != listener) {
            listener.videoSurfaceUpdate(mVideoSurface);
        }
    }

    /**
     * 执行SurfaceTextureFilter，把SurfaceTexture的纹理绘制成FrameBuffer的GL_TEXTURE_2D纹理
     */
    public void drawVideoFrame() {
        if (mVideoSurface != null) {
            // updateTexImage must come before getTransformMatrix, because the matrix describes the
            // frame that was just latched.
            mVideoSurface.updateTexImage();
            mVideoSurface.getTransformMatrix(mVideoMatrix);
        }

        // 绑定当前FrameBuffer
        if (mVideoFrameBuffer != null) {
            // The filter draws into this FrameBuffer only while it is bound; without it, the draw
            // lands on whatever target was bound before.
            mVideoFrameBuffer.bindFrameBuffer();
        }

        // 绘制Surface纹理
        if (mVideoFilter != null) {
            mVideoFilter.updateTransformMatrix(mVideoMatrix);
            mVideoFilter.drawFrame(mInputVideoTexture);
        }

        // 解绑FrameBuffer
        if (mVideoFrameBuffer != null) {
            mVideoFrameBuffer.unbindFrameBuffer();
        }
    }

    /**
     * 获取GL_TEXTURE_2D纹理；
     */
    public int getVideoTexture() {
        if (mVideoFrameBuffer != null) {
            return mVideoFrameBuffer.getTextureId();
        }
        // -1 means createSurfaceTexture has not run yet or release has already run.
        return -1;
    }

    public void release() {
        if (mInputVideoTexture > 0) {
            GlUtil.deleteTexture(mInputVideoTexture);
        }
        mInputVideoTexture = -1;
        if (mVideoSurface != null) {
            mVideoSurface.release();
            mVideoSurface = null;
        }
        if (mVideoFrameBuffer != null) {
            mVideoFrameBuffer.release();
            mVideoFrameBuffer = null;
        }
        if (mVideoFilter != null) {
            mVideoFilter.release();
            mVideoFilter = null;
        }
    }

    public interface SurfaceTextureListener {
        void videoSurfaceUpdate(@Nullable SurfaceTexture surfaceTexture);
    }
}
