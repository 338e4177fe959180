/*
 * Draws an external OES texture, such as one fed by a SurfaceTexture, as a full-screen quad into
 * whatever framebuffer is currently bound. The constructor builds the quad and texture-coordinate
 * buffers and an identity transform, but no GL objects. initShader must run on a thread with a
 * current GL context before drawFrame, which returns false until a program exists.
 * updateTransformMatrix sets the matrix the vertex shader applies to texture coordinates. release
 * deletes the program and drops both buffers, after which drawFrame returns false again.
 */
package com.tencent.tavcam.base.render.duet;

import android.opengl.Matrix;

import com.tencent.tavcam.base.render.utils.GlUtil;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

/**
 * GLSurfaceTexture的滤镜，VERTEX_SHADER中应用变换矩阵；
 */
public class GLSurfaceTextureFilter {
    /**
     * Multiplies each texture coordinate by transformMatrix before interpolation, so a
     * SurfaceTexture transform can crop, rotate or flip the sampled region while the quad itself
     * stays full screen.
     */
    public static final String VERTEX_SHADER = "" +
            "uniform mat4 transformMatrix;\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (transformMatrix * inputTextureCoordinate).xy;\n" +
            "}";
    /**
     * Mirrors the transformed y coordinate (1.0 - y) before sampling, so the output is vertically
     * flipped relative to the transformed coordinates.
     */
    public static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
            "}";
    /**
     * Corners of clip space in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. Drawn as four vertices with GL_TRIANGLE_STRIP, they form two triangles covering
     * the whole viewport.
     */
    public static final float RECT_COORDINATES[] = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};
    /**
     * Matches RECT_COORDINATES corner by corner, so (0,0) goes with the bottom-left vertex and
     * (1,1) with the top-right.
     */
    public static final float RECT_TEXTURE_COORDINATES[] = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f};
    public FloatBuffer mVertexBuffer;
    public FloatBuffer mTextureBuffer;
    @NonNull
    public String vertexShader;
    @NonNull
    public String fragmentShader;
    public int mProgramHandle;
    public int mPositionHandle;
    public int mTextureCoordinateHandle;
    /**
     * A 4x4 matrix of 16 floats; updateTransformMatrix copies into it by the source array's
     * length.
     */
    public float[] mTransformMatrix;
    public int mTransformMatrixHandle;
    public int mImageTextureHandle;

    public GLSurfaceTextureFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GLSurfaceTextureFilter(@NonNull String vertexShader, @NonNull String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        mProgramHandle = -1;
        mPositionHandle = -1;
        mTransformMatrixHandle = -1;
        mTextureCoordinateHandle = -1;
        mImageTextureHandle = -1;
        mTransformMatrix = new float[16];

        mVertexBuffer = GlUtil.createFloatBuffer(RECT_COORDINATES);
        mTextureBuffer = GlUtil.createFloatBuffer(RECT_TEXTURE_COORDINATES);
        Matrix.setIdentityM(mTransformMatrix, 0);
    }

    /**
     * Both attributes read two floats per vertex from the given buffers. The texture is bound to
     * unit 0 and the sampler is pointed at that unit. The caller must already have called
     * glUseProgram, because the uniform calls apply to the program in use.
     */
    private void onDrawTexture(int textureId, @NonNull FloatBuffer vertexBuffer,
                               @NonNull FloatBuffer textureBuffer) {
        glVertexAttribPointer(mPositionHandle, 2, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(mPositionHandle);

        glVertexAttribPointer(mTextureCoordinateHandle, 2, GL_FLOAT, false, 0, textureBuffer);
        glEnableVertexAttribArray(mTextureCoordinateHandle);

        glUniformMatrix4fv(mTransformMatrixHandle, 1, false, mTransformMatrix, 0);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(getTextureType(), textureId);
        glUniform1i(mImageTextureHandle, 0);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    public boolean drawFrame(int textureId) {
        // A handle of -1 (never initialised or released) or 0 counts as no program. The frame is
        // then skipped without clearing the target.
        if (mProgramHandle <= 0 || mVertexBuffer == null || mTextureBuffer == null) {
            return false;
        }

        glClearColor(0f, 0f, 0f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);

        glUseProgram(mProgramHandle);
        onDrawTexture(textureId, mVertexBuffer, mTextureBuffer);

        return true;
    }

    /**
     * Returns false when createProgram yields a non-positive handle. The attribute and uniform
     * names looked up below must exist in any custom shaders passed to the constructor.
     */
    public boolean initShader() {
        mProgramHandle = GlUtil.createProgram(vertexShader, fragmentShader);
        if (mProgramHandle <= 0) {
            return false;
        }
        mPositionHandle = glGetAttribLocation(mProgramHandle, "position");
        mTextureCoordinateHandle = glGetAttribLocation(mProgramHandle, "inputTextureCoordinate");
        mTransformMatrixHandle = glGetUniformLocation(mProgramHandle, "transformMatrix");
        mImageTextureHandle = glGetUniformLocation(mProgramHandle, "inputImageTexture");
        return true;
    }

    public void release() {
        if (mProgramHandle > 0) {
            glDeleteProgram(mProgramHandle);
        }
        mProgramHandle = -1;
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
    }

    /**
     * The target used when binding the input texture in onDrawTexture; external OES matches the
     * samplerExternalOES in the default fragment shader.
     */
    public int getTextureType() {
        return GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Copies transformMatrix.length floats, so a source longer than 16 throws, and a shorter one
     * replaces only the leading elements.
     */
    public void updateTransformMatrix(@NonNull float[] transformMatrix) {
        System.arraycopy(transformMatrix, 0, mTransformMatrix, 0, transformMatrix.length);
    }
}
