/*
 * Applies a Gaussian blur as two chained passes, while the filter itself only copies its input
 * texture. Each applyFilterChain call derives a kernel step size from radius, builds two
 * BlurShaderBuilder passes and links them behind this filter before running the chain.
 */
package app.effect.pipeline;

import com.tencent.filter.BaseFilter;

import app.graphics.shader.BlurShaderBuilder;

public class GaussianBlurFilter extends BaseFilter {
    public BaseFilter first = null;
    public BaseFilter second = null;
    public float radius = 1.0F;

    public int frameWidth;
    public int frameHeight;

    public GaussianBlurFilter(float radius) {
        super("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
        this.radius = radius;
    }

    @Override
    public void applyFilterChain(boolean useCache, float width, float height) {
        this.frameWidth = (int) width;
        this.frameHeight = (int) height;
        int stepSize = 0;
        if (this.radius >= 1.0F) {
            // Kernel extent where the Gaussian weight drops below 1/256, rounded up to an even number
            int halfStep = (int) Math.floor(Math.sqrt(-2.0D * Math.pow(this.radius, 2.0D) * Math.log(0.00390625F * Math.sqrt(Math.pow(this.radius, 2.0D) * 6.283185307179586D))));
            // Odd extents round up: a radius of 2 gives halfStep 5 and stepSize 6, and a radius
            // below 1 leaves stepSize at 0.
            stepSize = halfStep + halfStep % 2;
        }

        this.first = new BaseFilter(BlurShaderBuilder.build(stepSize, this.radius, true));
        this.second = new BaseFilter(BlurShaderBuilder.build(stepSize, this.radius, false));
        // Links this filter to first and first to second before super runs the chain, and both
        // passes are rebuilt on every call.
        this.setNextFilter(this.first, null);
        this.first.setNextFilter(this.second, null);
        super.applyFilterChain(useCache, width, height);
    }
}
