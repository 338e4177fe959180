/*
 * Runs an edge-preserving blur as two passes of the same shader program. Each pass gets a step
 * offset on only one axis: this filter steps horizontally and mSecondPass steps vertically. The
 * vertex shader places eight taps at one to four steps on either side of the pixel. The fragment
 * shader averages those taps with weights that fall as a tap's colour moves away from the centre
 * colour. Positions, texture coordinates and the colour factor set on this filter are passed on to
 * mSecondPass, so both passes stay matched.
 */
package app.filter.shader;

import com.tencent.filter.BaseFilter;

import app.render.core.ShaderParams.FloatParam;

public class BilateralBlurFilter extends BaseFilter {
    /**
     * Builds the centre coordinate plus four vec4 varyings. Varying k (k = 1 to 4) holds the tap
     * at minus k steps in xy and the tap at plus k steps in zw. With offsets (w, 0), all nine taps
     * lie on one row.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +

                    "uniform highp float texelWidthOffset;\n" +
                    "uniform highp float texelHeightOffset;\n" +

                    "varying vec2 textureCoordinate;\n" +
                    "varying vec4 textureShift_1;\n" +
                    "varying vec4 textureShift_2;\n" +
                    "varying vec4 textureShift_3;\n" +
                    "varying vec4 textureShift_4;\n" +

                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = position;\n" +

                    "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "    textureShift_1 = vec4(inputTextureCoordinate.xy - singleStepOffset, inputTextureCoordinate.xy + singleStepOffset);\n" +
                    "    textureShift_2 = vec4(inputTextureCoordinate.xy - 2.0 * singleStepOffset, inputTextureCoordinate.xy + 2.0 * singleStepOffset);\n" +
                    "    textureShift_3 = vec4(inputTextureCoordinate.xy - 3.0 * singleStepOffset, inputTextureCoordinate.xy + 3.0 * singleStepOffset);\n" +
                    "    textureShift_4 = vec4(inputTextureCoordinate.xy - 4.0 * singleStepOffset, inputTextureCoordinate.xy + 4.0 * singleStepOffset);\n" +
                    "}";

    /**
     * Each of the eight taps gets weight 1 - min(colourDistance * colorDistanceFactor, 1), while
     * the centre always weighs 1, so the divisor is never below 1. With factor 0 every weight is 1
     * and the result is a plain nine-tap mean. With factor 2, a tap 0.3 away in RGB gets weight
     * 0.4, and any tap 0.5 or more away gets weight 0. Alpha is forced to 1.
     */
    public static final String FRAGMENT_SHADER =
            "uniform sampler2D inputImageTexture;\n" +

                    "varying highp vec2 textureCoordinate;\n" +
                    "varying highp vec4 textureShift_1;\n" +
                    "varying highp vec4 textureShift_2;\n" +
                    "varying highp vec4 textureShift_3;\n" +
                    "varying highp vec4 textureShift_4;\n" +

                    "uniform highp float colorDistanceFactor;\n" +

                    "void main() {\n" +
                    "    mediump vec3 central = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                    "    mediump vec3 sum = central;\n" +
                    "    mediump float weight = 1.0;\n" +

                    "    mediump vec3 sample = texture2D(inputImageTexture, textureShift_1.xy).rgb; \n" +
                    "    mediump float distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
					
                    "    sample = texture2D(inputImageTexture, textureShift_1.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +

                    "    sample = texture2D(inputImageTexture, textureShift_2.xy).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
					
                    "    sample = texture2D(inputImageTexture, textureShift_2.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
					
                    "    sample = texture2D(inputImageTexture, textureShift_3.xy).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +

                    "    sample = texture2D(inputImageTexture, textureShift_3.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
					
                    "    sample = texture2D(inputImageTexture, textureShift_4.xy).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
					
                    "    sample = texture2D(inputImageTexture, textureShift_4.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * colorDistanceFactor, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" +
                    "    sum += sample * (1.0 - distanceFromCentralColor);\n" +

                    "    gl_FragColor = vec4(sum / weight, 1.0);\n" +
                    "}\n";
		
    /**
     * Vertical pass. As a field initializer it is built after the base constructor returns but
     * before initParams runs, so initParams can already add its uniforms.
     */
    public BaseFilter mSecondPass = new BaseFilter(VERTEX_SHADER, FRAGMENT_SHADER);

    public BilateralBlurFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        initParams();
    }

    @Override
    public void applyFilterChain(boolean updateTexCords, float width, float height) {
        // Registers the vertical pass as the next filter before the base class runs its chain
        // setup, so both passes are set up together.
        setNextFilter(mSecondPass, null);
        super.applyFilterChain(updateTexCords, width, height);
    }

    /**
     * The defaults give each pass a step on only its own axis and a zero colour factor. Until
     * setColorDistanceFactor is called, every weight is 1 and the output is a separable box blur.
     */
    public void initParams() {
        addParam(new FloatParam("texelWidthOffset", 0.004166667f));
        addParam(new FloatParam("texelHeightOffset", 0.0f));
        addParam(new FloatParam("colorDistanceFactor", 0.0f));
        mSecondPass.addParam(new FloatParam("texelWidthOffset", 0.0f));
        mSecondPass.addParam(new FloatParam("texelHeightOffset", 0.003125f));
        mSecondPass.addParam(new FloatParam("colorDistanceFactor", 0.0f));
    }

    @Override
    public boolean setPositions(float[] pos) {
        // Both passes draw with the same positions. The returned flag comes from this pass only.
        mSecondPass.setPositions(pos);
        return super.setPositions(pos);
    }

    @Override
    public boolean setTexCords(float[] tex) {
        // Texture coordinates are shared the same way as positions, and only this pass's result is
        // returned.
        mSecondPass.setTexCords(tex);
        return super.setTexCords(tex);
    }

    /**
     * Steps are 1.5 texels, so the outermost taps reach 6 pixels away. For a size of 720, the
     * horizontal offset becomes 1.5 / 720 ≈ 0.00208. Only the stepping axis of each pass is
     * updated here, and the other offset stays at 0.
     */
    public void setTexelSize(float size, float height) {
        addParam(new FloatParam("texelWidthOffset", 1.5f / size));
        mSecondPass.addParam(new FloatParam("texelHeightOffset", 1.5f / height));
    }

    /**
     * Both passes get the same factor, so the horizontal and vertical passes use the same colour
     * cutoff.
     */
    public void setColorDistanceFactor(float f) {
        addParam(new FloatParam("colorDistanceFactor", f));
        mSecondPass.addParam(new FloatParam("colorDistanceFactor", f));
    }
}
