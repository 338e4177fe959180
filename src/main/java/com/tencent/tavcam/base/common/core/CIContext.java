package com.tencent.tavcam.base.common.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.tavcam.base.render.utils.CoordinateUtils;
import com.tencent.tavcam.base.render.utils.GlUtil;

import java.nio.FloatBuffer;

/**
 * Draws images into textures on the GL thread: one program for 2D textures and one for external
 * (camera) textures, built on first use; release frees them.
 */
public class CIContext {

    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    public static final String FRAGMENT_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    public static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";

    public int mProgram2D;
    public int mProgramOes;
    public int mFrameBuffer;
    public final FloatBuffer mVertexBuffer = GlUtil.createFloatBuffer(CoordinateUtils.DEFAULT_VERTICES);

    /**
     * A new empty 2D texture of the given size.
     */
    public static TextureInfo newTextureInfo(int width, int height) {
        return new TextureInfo(GlUtil.createTexture(width, height), GLES20.GL_TEXTURE_2D, width, height, 0);
    }

    /**
     * Draws the image (with its flips) into the target texture, covering it.
     */
    public void convertImageToTexture(CIImage image, TextureInfo target) {
        if (image == null || target == null || image.getDrawTextureInfo() == null) {
            return;
        }
        TextureInfo source = image.getDrawTextureInfo();
        boolean oes = source.isOes();
        int program = oes ? mProgramOes : mProgram2D;
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, oes ? FRAGMENT_OES : FRAGMENT_2D);
            if (oes) {
                mProgramOes = program;
            } else {
                mProgram2D = program;
            }
            if (program == 0) {
                return;
            }
        }
        if (mFrameBuffer == 0) {
            int[] frameBuffers = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffers, 0);
            mFrameBuffer = frameBuffers[0];
        }
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                target.textureID, 0);
        GLES20.glViewport(0, 0, target.width, target.height);
        GLES20.glUseProgram(program);
        float[] tex = texCoords(image.isFlipX(), image.isFlipY());
        FloatBuffer texBuffer = GlUtil.createFloatBuffer(tex);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, source.textureID);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public static float[] texCoords(boolean flipX, boolean flipY) {
        float[] tex = CoordinateUtils.TEXTURE_VERTICES.clone();
        for (int i = 0; i < tex.length; i += 2) {
            if (flipX) {
                tex[i] = 1f - tex[i];
            }
            if (flipY) {
                tex[i + 1] = 1f - tex[i + 1];
            }
        }
        return tex;
    }

    public void release() {
        if (mProgram2D != 0) {
            GLES20.glDeleteProgram(mProgram2D);
            mProgram2D = 0;
        }
        if (mProgramOes != 0) {
            GLES20.glDeleteProgram(mProgramOes);
            mProgramOes = 0;
        }
        if (mFrameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            mFrameBuffer = 0;
        }
    }
}
