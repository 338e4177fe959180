/*
 * Blurs the first video channel in two separable passes, horizontal then vertical, each a
 * GaussianPassThroughEffectFilter rendering into its own FBO at a reduced size. resizeGaussianSize
 * derives that size and the pass strength from mStrength and mScale and caches them by input size.
 * initGaussianBlur creates the two passes on first use and sets their per-pixel steps. The blurred
 * texture then replaces the channel's image, and the base render draws it with the plain copy
 * shader.
 */
package com.tencent.tavcam.base.render.filter;

import android.opengl.GLES20;

import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.common.core.TextureInfo;
import com.tencent.tavcam.base.render.context.ImageParams;

import androidx.annotation.NonNull;

public class GaussianBlurEffectFilter extends GLEffectFilter {


    public static final float DEFAULT_STRENGTH = 20.f;
    public static final float DEFAULT_SCALE = 0.5f;
    public static final int MIM_SCALE_STRENGTH = 2;

    public float mScale = DEFAULT_SCALE;
    public float mStrength;
    private float mScaledStrength;

    public int mGaussianWidth;  // 收缩后的高斯宽度
    public int mGaussianHeight; // 收缩后的高斯高度

    public int mInputWidth;
    public int mInputHeight;

    public CIImage mGaussianOutputImage;//输出图像
    public TextureInfo mGaussianOutputTexture; //输出纹理

    public GaussianPassThroughEffectFilter mHorizontalBlurRender;            //水平模糊着色器
    public GaussianPassThroughEffectFilter mVerticalBlurRender;              //垂直模糊着色器


    public GaussianBlurEffectFilter() {
        this(DEFAULT_STRENGTH);
    }

    public GaussianBlurEffectFilter(float strength) {
        super();
        mStrength = strength;
    }


    @Override
    public void initShader() {
        // On the first call the passes do not exist yet, so only the base program is built;
        // initGaussianBlur builds their programs when render first runs.
        super.initShader();

        if(mHorizontalBlurRender != null) {
            mHorizontalBlurRender.initShader();
        }

        if(mVerticalBlurRender != null) {
            mVerticalBlurRender.initShader();
        }
    }

    @Override
    public void release() {
        super.release();

        if (mHorizontalBlurRender != null) {
            mHorizontalBlurRender.release();
        }

        if (mVerticalBlurRender != null) {
            mVerticalBlurRender.release();
        }
        // Zeroing the cached input size makes the next resizeGaussianSize recompute the scale and
        // the target size.
        mInputWidth = 0;
        mInputHeight = 0;
    }


    @Override
    public void render(@NonNull ImageParams params, @NonNull RenderInfo renderInfo) {
        if (params.videoChannelImages.isEmpty()){return;}
        CIImage image = params.videoChannelImages.get(0).getImage();
        if (image == null) {return;}

        TextureInfo textureInfo = image.getDrawTextureInfo();
        if (textureInfo == null) {return;}

        resizeGaussianSize(textureInfo.width, textureInfo.height);

        // Both passes draw into FBOs of the reduced size and each returns its FBO texture, so the
        // vertical pass reads the horizontal result.
        int fboTexture = mHorizontalBlurRender.render(textureInfo.textureID, mGaussianWidth, mGaussianHeight);
        int renderTexture = mVerticalBlurRender.render(fboTexture, mGaussianWidth, mGaussianHeight);


        // 高斯模糊Filter的输出图像纹理
        if (mGaussianOutputTexture == null || mGaussianOutputTexture.textureID != renderTexture) {
            // A new wrapper is built only when the vertical FBO's texture id differs from the last
            // one, for example after a size change reallocated it.
            mGaussianOutputTexture = new TextureInfo(renderTexture, GLES20.GL_TEXTURE_2D, textureInfo.width, textureInfo.height, 0);
            mGaussianOutputImage = new CIImage(mGaussianOutputTexture);
        }

        if (mGaussianOutputImage == null) {
            mGaussianOutputImage = new CIImage(mGaussianOutputTexture);
        }

        params.videoChannelImages.get(0).setImage(mGaussianOutputImage);


        // The base render now reads the blurred image just put in channel 0; if its own FBO is
        // enabled, its output replaces the channel image again.
        super.render(params, renderInfo);
    }


    /**
     * Recomputes the reduced size only when the input size changes. Example: strength 20, scale
     * 0.5 and input 1080x1920 give a scaled strength of 10 and a 540x960 blur target. With strength
     * 3, the scaled 1.5 is below 2, so the scaled strength becomes 2 and scale becomes 2/3.
     */
    public void resizeGaussianSize(int width, int height)
    {
        if (mInputWidth != width || mInputHeight != height) {
            float strength = mStrength * mScale;

            // The clamp only applies while downscaling; mScale itself is raised, so later size
            // changes keep the larger scale.
            if(strength < MIM_SCALE_STRENGTH && mScale < 1.0f) {
                strength = Math.min(mStrength, MIM_SCALE_STRENGTH);
                mScale = strength / mStrength;
            }

            // The cast truncates, so 1081 x 0.5 gives 540.
            mGaussianWidth = (int)(width * mScale);
            mGaussianHeight = (int)(height * mScale);

            // The scaled strength is kept apart from mStrength, and that is what initGaussianBlur
            // passes to newly created pass filters.
            mScaledStrength = strength;
            mInputWidth = width;
            mInputHeight = height;
        }

        // Runs on every call, not just on size changes, so the FBO flags and steps are reapplied
        // each frame.
        initGaussianBlur();
    }

    private void initGaussianBlur() {

        if (mHorizontalBlurRender == null) {
            //创建水平模糊着色器
            mHorizontalBlurRender = new GaussianPassThroughEffectFilter(mScaledStrength, true);
            mHorizontalBlurRender.initShader();
        }

        mHorizontalBlurRender.setDrawToFrameBuffer(true);

        if (mVerticalBlurRender == null) {
            //创建垂直模糊着色器
            mVerticalBlurRender = new GaussianPassThroughEffectFilter(mScaledStrength, false);
            mVerticalBlurRender.initShader();
        }

        mVerticalBlurRender.setDrawToFrameBuffer(true);


        // A zero reduced size skips setStep, so the pass keeps its previous step; before the first
        // setStep that step is -1, and the pass then binds no step uniform.
        if (mGaussianWidth != 0) {
            mHorizontalBlurRender.setStep(1.0f / mGaussianWidth);
        }

        if (mGaussianHeight != 0) {
            mVerticalBlurRender.setStep(1.0f/mGaussianHeight);
        }
    }


}
