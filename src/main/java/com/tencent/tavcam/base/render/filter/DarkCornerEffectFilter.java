/*
 * Applies a vignette. A levels curve darkens the frame, and a grayscale mask texture decides per
 * pixel how much of the darkened colour replaces the original. intensity then blends the result
 * back toward the input. initShader compiles the program and loads two mask images from assets
 * into textures. onDrawBegin binds one mask to texture unit 1 and uploads intensity, both chosen
 * from the DarkCornerData last passed to updateData. enableRender returns false when no data is
 * set or the mode is DARK_CORNER_OFF.
 */
package com.tencent.tavcam.base.render.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.utils.BitmapUtils;
import com.tencent.tavcam.base.render.model.DarkCorner;
import com.tencent.tavcam.base.render.model.DarkCornerData;
import com.tencent.tavcam.base.render.utils.GlUtil;

import androidx.annotation.NonNull;

/**
 * 暗角滤镜
 */
public class DarkCornerEffectFilter extends GLEffectFilter {
    /**
     * With input range 0 to 1 and gamma 0.3, levelsControl computes pow(color, 1/0.3); for
     * example, a channel of 0.5 becomes about 0.099. The mask's red channel weights the darkened
     * colour against the original, and intensity 0 returns the input unchanged.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "const vec3 levelMinimum = vec3(0.0, 0.0, 0.0);\n" +
            "const vec3 levelMiddle = vec3(0.3, 0.3, 0.3);\n" +
            "const vec3 levelMaximum = vec3(1.0, 1.0, 1.0);\n" +
            "const vec3 minOutput = vec3(0.0, 0.0, 0.0);\n" +
            "const vec3 maxOutput = vec3(1.0, 1.0, 1.0);\n" +
            "\n" +
            "uniform float intensity;\n" +
            "\n" +
            "vec3 levelsControlInput(vec3 color,vec3 minInput,vec3 gamma,vec3 maxInput ) {\n" +
            "    vec3 temp =  min(max(color - minInput, vec3(0.0)) / (maxInput - minInput), vec3(1.0));\n" +
            "    return pow(temp, 1.0 / gamma);\n" +
            "}\n" +
            "\n" +
            "vec3 levelsControl(vec3 color, vec3 minInput, vec3 gamma, vec3 maxInput, vec3 minOutput, vec3 maxOutput) {\n" +
            "    return mix(minOutput, maxOutput, levelsControlInput(color, minInput, gamma, maxInput));\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    vec4 original, tempColor;\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    original = textureColor;\n" +
            "    vec3 temp =  levelsControl(textureColor.rgb, levelMinimum, levelMiddle, levelMaximum, minOutput, maxOutput);\n" +
            "    vec4 newcolor = vec4(temp, textureColor.a);\n" +
            "    float alpha = texture2D(inputImageTexture2, textureCoordinate).r;\n" +
            "    tempColor = mix(textureColor, newcolor, alpha);\n" +
            "    gl_FragColor = mix(original, tempColor, intensity);\n" +
            "}";
    public static final String KEY_IMAGE_TEXTURE_2 = "inputImageTexture2";
    public static final String KEY_INTENSITY = "intensity";
    public int mIntensityHandle;
    /**
     * Bound for any mode except DARK_CORNER_SMALL; -1 until its asset loads.
     */
    public int mImageTexture2 = -1;
    /**
     * Bound for DARK_CORNER_SMALL and when no data is set; -1 until its asset loads.
     */
    public int mImageTexture3 = -1;
    public int mImageTexture2Handle;
    public DarkCornerData mDarkCornerData;

    public DarkCornerEffectFilter() {
        super("" +
                "precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main(void) {\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", FRAGMENT_SHADER);
    }

    @Override
    public void initShader() {
        super.initShader();

        // Handles are read only when the program compiled, but the masks below load either way.
        if (programAvailable()) {
            mImageTexture2Handle = getUniformLocation(KEY_IMAGE_TEXTURE_2);
            mIntensityHandle = getUniformLocation(KEY_INTENSITY);
        }

        Bitmap bitmap = BitmapUtils.decodeFromAssets(App.getContext(), "tavcam/texture/darkcornermask_l.png");
        if (null != bitmap) {
            mImageTexture2 = GlUtil.createTexture(bitmap);
            // The bitmap is recycled as soon as createTexture returns, so its pixels must be
            // consumed within that call.
            bitmap.recycle();
        }
        bitmap = BitmapUtils.decodeFromAssets(App.getContext(), "tavcam/texture/darkcornermask_s.png");
        if (null != bitmap) {
            mImageTexture3 = GlUtil.createTexture(bitmap);
            bitmap.recycle();
        }
    }

    @Override
    public void onDrawBegin() {
        super.onDrawBegin();

        // Null data falls to the else branch and uses mImageTexture3; every non-small mode uses
        // mImageTexture2.
        if (mDarkCornerData != null && mDarkCornerData.getDarkCorner() != DarkCorner.DARK_CORNER_SMALL) {
            bindTexture(mImageTexture2Handle, mImageTexture2, 1);
        } else {
            bindTexture(mImageTexture2Handle, mImageTexture3, 1);
        }
        // Without data, intensity defaults to 1.0, which gives the full masked darkening.
        bindValue(mIntensityHandle, mDarkCornerData != null ? mDarkCornerData.getIntensity() : 1.0f);
    }

    @Override
    public boolean enableRender() {
        return mDarkCornerData != null && mDarkCornerData.getDarkCorner() != DarkCorner.DARK_CORNER_OFF;
    }

    @Override
    public void release() {
        super.release();
        // Deletes both masks in one call; glDeleteTextures silently ignores names that do not
        // refer to existing textures.
        GLES20.glDeleteTextures(2, new int[]{mImageTexture2, mImageTexture3}, 0);
        mImageTexture2 = -1;
        mImageTexture3 = -1;
    }

    public void updateData(@NonNull DarkCornerData darkCornerData) {
        // Stores the reference as given, so later changes to that object show up on the next draw.
        this.mDarkCornerData = darkCornerData;
    }
}
