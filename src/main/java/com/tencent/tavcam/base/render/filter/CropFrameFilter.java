/*
 * Draws a 2D texture through the GLEffectFilter pipeline. The quad is scaled so the input fills
 * the output with its aspect ratio kept and the overflow cropped, and it can be mirrored on either
 * axis. setInputTextureSize and setOutputSize each recompute cropMatrix only when their size
 * changes. render takes the output size from its arguments, so the input size must be set
 * beforehand for the scale to be right. onDrawBegin uploads both matrices on every draw, and the
 * vertex shader applies the flip first, then the crop.
 */
package com.tencent.tavcam.base.render.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.tavcam.base.common.log.Logger;

import java.util.Locale;

public class CropFrameFilter extends GLEffectFilter {
    public static final String TAG = "CropFrameFilter";
    /**
     * Scales positions rather than texture coordinates, so a factor above 1 pushes quad edges past
     * clip space, where they are clipped away; that clipping is the crop.
     */
    public static final String VERTEX_SHADER = "" +
            "precision highp float;\n" +
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "uniform mat4 flipMatrix;\n" +
            "uniform mat4 cropMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main(void) {\n" +
            "    gl_Position = cropMatrix * flipMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String KEY_FLIP_MATRIX = "flipMatrix";
    public static final String KEY_CROP_MATRIX = "cropMatrix";
    /**
     * Both matrices stay identity until the sizes or a flip are set.
     */
    public float[] cropMatrix = new float[16];
    public float[] flipMatrix = new float[16];
    public int cropMatrixHandle;
    public int flipMatrixHandle;
    public int inputTextureWidth;
    public int inputTextureHeight;
    public int outputWidth;
    public int outputHeight;
    public CropFrameFilter() {
        super(VERTEX_SHADER, "" +
                "precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        Matrix.setIdentityM(cropMatrix, 0);
        Matrix.setIdentityM(flipMatrix, 0);
    }

    @Override
    public void initShader() {
        // Returns early once a program exists, so render can call this every frame without
        // recompiling or re-querying handles.
        if (programAvailable()) {
            return;
        }

        super.initShader();
        cropMatrixHandle = getUniformLocation(KEY_CROP_MATRIX);
        flipMatrixHandle = getUniformLocation(KEY_FLIP_MATRIX);
    }

    @Override
    public void onDrawBegin() {
        super.onDrawBegin();
        GLES20.glUniformMatrix4fv(cropMatrixHandle, 1, false, cropMatrix, 0);
        GLES20.glUniformMatrix4fv(flipMatrixHandle, 1, false, flipMatrix, 0);
    }

    @Override
    public int render(int textureId, int width, int height) {
        initShader();
        setOutputSize(width, height);
        if (!programAvailable()) {
            // Without a program, the input texture passes through unchanged.
            return textureId;
        }

        if (drawToFbo) {
            bindFrameBuffer(width, height);
        }

        useProgram();
        drawFrame(textureId);

        // When drawing to the FBO, the cropped result is its texture. Otherwise it went to the
        // currently bound target, and the input id is returned.
        return drawToFbo ? mFrameBuffer.getTextureId() : textureId;
    }

    public void setInputTextureSize(int inputWidth, int inputHeight) {
        if (this.inputTextureWidth == inputWidth && this.inputTextureHeight == inputHeight) {
            return;
        }
        this.inputTextureWidth = inputWidth;
        this.inputTextureHeight = inputHeight;
        adjustMvpMatrix();
    }

    public void setOutputSize(int outputWidth, int outputHeight) {
        if (this.outputWidth == outputWidth && this.outputHeight == outputHeight) {
            return;
        }
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        adjustMvpMatrix();
    }

    private void adjustMvpMatrix() {
        if (inputTextureWidth < 0 || inputTextureHeight < 0) {
            return;
        }

        if (outputWidth < 0 || outputHeight < 0) {
            return;
        }

        // Example: an input of 720x1280 into an output of 1080x1080 gives scaleX 1.5 and scaleY
        // 0.84375. maxScale of 1.5 makes the image 1080x1920, so the matrix scales x by 1.0 and y
        // by about 1.778, cutting off the top and bottom.
        float scaleX = 1.0f * outputWidth / inputTextureWidth;
        float scaleY = 1.0f * outputHeight / inputTextureHeight;
        /**
         * 取较大的缩放倍数，居中显示，以铺满输出画面
         */
        float maxScale = Math.max(scaleX, scaleY);
        float imageWidth = maxScale * inputTextureWidth;
        float imageHeight = maxScale * inputTextureHeight;

        Logger.d(TAG, String.format(Locale.getDefault(), "size(%1.0f,%1.0f),scale(%f,%f),mat(%f,%f)",
                imageWidth, imageHeight, scaleX, scaleY, imageWidth / outputWidth, imageHeight / outputHeight));

        // Reset first, because scaleM multiplies into the existing matrix instead of replacing it.
        Matrix.setIdentityM(cropMatrix, 0);
        Matrix.scaleM(cropMatrix, 0, imageWidth / outputWidth, imageHeight / outputHeight, 1.0f);
    }

    public void setFlip(boolean flipX, boolean flipY) {
        // Mirroring is about the centre of clip space, so the flipped quad still covers the same
        // area; a second call replaces the previous flip rather than combining with it.
        Matrix.setIdentityM(flipMatrix, 0);
        Matrix.scaleM(flipMatrix, 0, flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f, 1.0f);
    }
}
