package com.tencent.tavcam.base.render.utils;

import android.opengl.GLES20;

/**
 * A framebuffer with a colour texture of a fixed size, to draw into offscreen. init creates it
 * (on the GL thread); bind draws into it until unbind.
 */
public class FrameBuffer {

    public final int mWidth;
    public final int mHeight;
    public int mFrameBufferId;
    public int mTextureId;
    public final int[] mPreviousFrameBuffer = new int[1];

    public FrameBuffer(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void init() {
        if (mFrameBufferId != 0) {
            return;
        }
        mTextureId = GlUtil.createTexture(mWidth, mHeight);
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        mFrameBufferId = frameBuffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                mTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bindFrameBuffer() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, mPreviousFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    public void unbindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mPreviousFrameBuffer[0]);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getFrameBufferId() {
        return mFrameBufferId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void release() {
        if (mFrameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
            mFrameBufferId = 0;
        }
        GlUtil.deleteTexture(mTextureId);
        mTextureId = 0;
    }
}
