/*
 * Draws an external OES texture through a GL program whose vertex shader multiplies positions by
 * an MVP matrix and texture coordinates by a texture matrix. The constructor sets both matrices to
 * identity. initShader looks up their uniform locations once the parent has built the program, and
 * onDrawBegin uploads both matrices on every draw, so initShader has to run before any draw.
 * Callers change the texture matrix in place through the array that getTextureMatrix returns.
 * setFlip rebuilds the MVP matrix from scratch.
 */
package com.tencent.tavcam.base.render.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

public class OESTextureEffectFilter extends GLEffectFilter {
    public static final String VERTEX_SHADER = ""
            + "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTextureMatrix;\n"
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * position;\n"
            + "    textureCoordinate = (uTextureMatrix * inputTextureCoordinate).xy;\n"
            + "}\n";
    public static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    public static final String KEY_TEXTURE_MATRIX = "uTextureMatrix";
    public static final String KEY_MVP_MATRIX = "uMVPMatrix";

    /**
     * Uniform locations; they stay 0 until initShader runs with a usable program.
     */
    public int mTransformMatrixHandle;
    public int mMvpMatrixHandle;

    /**
     * 4x4 matrices in the column-major layout used by android.opengl.Matrix; both start as
     * identity.
     */
    public float[] mTextureMatrix = new float[16];
    public float[] mMvpMatrix = new float[16];

    public OESTextureEffectFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        Matrix.setIdentityM(mTextureMatrix, 0);
        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    /**
     * Returns the live array, not a copy, so a caller's writes take effect at the next
     * onDrawBegin.
     */
    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }

    @Override
    public void initShader() {
        super.initShader();
        // The handles are set only when the parent reports a usable program; otherwise they keep
        // their earlier values.
        if(programAvailable()) {
            mTransformMatrixHandle = getUniformLocation(KEY_TEXTURE_MATRIX);
            mMvpMatrixHandle = getUniformLocation(KEY_MVP_MATRIX);
        }
    }

    @Override
    public void onDrawBegin() {
        super.onDrawBegin();
        // Transpose is false because Matrix arrays are already column-major; both uploads happen
        // after the parent's begin step.
        GLES20.glUniformMatrix4fv(mTransformMatrixHandle, 1, false, mTextureMatrix, 0);
        GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, mMvpMatrix, 0);
    }

    /**
     * Resets to identity first so repeated calls don't stack. For example, setFlip(false, true)
     * gives scale (1, -1, 1), which mirrors y in clip space.
     */
    public void setFlip(boolean flipHorizontal, boolean flipVertical) {
        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.scaleM(mMvpMatrix, 0, flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, 1);
    }

    /**
     * Reports the external OES target, which matches the samplerExternalOES in the fragment
     * shader.
     */
    @Override
    public int getTextureType() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
