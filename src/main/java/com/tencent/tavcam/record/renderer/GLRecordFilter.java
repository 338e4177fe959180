/*
 * Draws one 2D texture as a quad covering the viewport, scaled by a 4x4 MVP matrix, with a small
 * GLES 2.0 program. The constructor only builds the vertex buffers and an identity matrix.
 * initShader must then run with a current EGL context, after which drawFrame can be called once
 * per frame. A matrix passed to updateMvpMatrix takes effect on the next draw.
 */
package com.tencent.tavcam.record.renderer;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.tavcam.base.render.utils.GlUtil;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * 录制滤镜, 使用矩阵进行缩放捕获
 */
public class GLRecordFilter {
    //  顶点shader
    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * position;\n" +
            "    textureCoordinate = vec2(inputTextureCoordinate.x, inputTextureCoordinate.y);\n" +
            "}";

    // 片元Shader
    public static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right, with two
     * floats each.
     */
    public static final float[] RECT_COORDINATES = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Bottom corners get t = 1 and top corners get t = 0, so the texture is flipped vertically
     * relative to the quad.
     */
    public static final float[] RECT_TEXTURE_COORDINATES = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    // 顶点shader
    public @NonNull
    String vertexShader;
    // 片元shader
    public @NonNull
    String fragmentShader;

    // 着色器程序句柄
    public int mProgramHandle;

    /**
     * The names initShader looks up must match the attribute and uniform names in the shader
     * source.
     */
    public int mPositionHandle;

    public int mTextureCoordinateHandle;
    public int mMvpMatrixHandle;

    public int mImageTextureHandle;
    public FloatBuffer mVertexBuffer;
    public FloatBuffer mTextureBuffer;
    public float[] mMvpMatrix = new float[16];

    public GLRecordFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * 构造录制的滤镜
     *
     * @param vertexShader   顶点Shader
     * @param fragmentShader 片元Shader
     */
    public GLRecordFilter(@NonNull String vertexShader, @NonNull String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;

        // -1 marks a program that is not built yet; drawFrame refuses any handle of 0 or below.
        mProgramHandle = -1;

        mPositionHandle = -1;
        mMvpMatrixHandle = -1;
        mTextureCoordinateHandle = -1;
        mImageTextureHandle = -1;

        mVertexBuffer = GlUtil.createFloatBuffer(RECT_COORDINATES);
        mTextureBuffer = GlUtil.createFloatBuffer(RECT_TEXTURE_COORDINATES);

        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    public void initShader() {
        mProgramHandle = GlUtil.createProgram(vertexShader, fragmentShader);

        // If the build fails, the method returns early and the location handles keep their earlier
        // values.
        if (mProgramHandle <= 0) {
            return;
        }

        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "position");

        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "inputTextureCoordinate");

        mMvpMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        mImageTextureHandle = GLES20.glGetUniformLocation(mProgramHandle, "inputImageTexture");
    }

    /**
     * Must agree with the sampler2D in the fragment shader.
     */
    public int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * 绘制单帧纹理
     */
    private void onDrawTexture(int textureId, @NonNull FloatBuffer vertexBuffer, @NonNull FloatBuffer textureBuffer) {
        // Positions and texture coordinates are both two tightly packed floats per vertex, with
        // stride 0.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

        GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, mMvpMatrix, 0);

        // The texture is bound to unit 0, and the sampler uniform is pointed at that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        int textureType = getTextureType();
        GLES20.glBindTexture(textureType, textureId);
        GLES20.glUniform1i(mImageTextureHandle, 0);

        // Four vertices in a strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * 清理内存
     * 目前包括清除顶点缓冲区及纹理缓冲区内存
     */
    public void release() {
        // The buffer positions are reset and the references are dropped, after which drawFrame
        // returns false.
        if (mVertexBuffer != null) {
            ((Buffer) mVertexBuffer).clear();
            mVertexBuffer = null;
        }

        if (mTextureBuffer != null) {
            ((Buffer) mTextureBuffer).clear();
            mTextureBuffer = null;
        }
    }

    public void updateMvpMatrix(float[] matrix, int offset) {
        // A null array, or one too short for 16 floats from offset, falls back to identity; for
        // example, offset 4 on a 16-element array needs 20 elements and fails. The values are
        // copied, so the caller may reuse its array.
        if (matrix == null || matrix.length < offset + 16) {
            Matrix.setIdentityM(mMvpMatrix, 0);
        } else {
            System.arraycopy(matrix, offset, mMvpMatrix, 0, 16);
        }
    }

    public boolean drawFrame(int textureId) {
        if (mProgramHandle <= 0 || mVertexBuffer == null || mTextureBuffer == null) {
            return false;
        }

        // Clearing to opaque black first means that any part of the viewport the scaled quad
        // leaves uncovered shows black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(mProgramHandle);
        this.onDrawTexture(textureId, mVertexBuffer, mTextureBuffer);
        return true;
    }

}
