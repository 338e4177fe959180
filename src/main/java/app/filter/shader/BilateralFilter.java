/*
 * Smooths an image with a two-pass, edge-preserving blur on the GPU. Both passes run the same
 * shaders: the first takes its nine taps along x, and the chained second pass takes them along y.
 * Each neighbour counts less the more its colour differs from the centre pixel, so flat areas blur
 * while strong edges stay sharp. Geometry and texture coordinates given to this filter are copied
 * to the second pass, so both passes draw the same quad.
 */
package app.filter.shader;

import com.tencent.filter.BaseFilter;
import app.render.core.ShaderParams.FloatParam;

public class BilateralFilter  extends BaseFilter {

    /**
     * Builds eight sample coordinates at 1 to 4 steps either side of the pixel along the step
     * vector (texelWidthOffset, texelHeightOffset); with one component zero, the taps lie on a
     * single row or column.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" +
                    "uniform highp float texelWidthOffset;\n" +
                    "uniform highp float texelHeightOffset;\n" + "varying vec2 textureCoordinate;\n" +
                    "varying vec4 textureShift_1;\n" + "varying vec4 textureShift_2;\n" + "varying vec4 textureShift_3;\n" +
                    "varying vec4 textureShift_4;\n" + "void main() {\n" + "    gl_Position = position;\n" +
                    "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "    textureShift_1 = vec4(inputTextureCoordinate.xy - singleStepOffset, inputTextureCoordinate.xy + singleStepOffset);\n" +
                    "    textureShift_2 = vec4(inputTextureCoordinate.xy - 2.0 * singleStepOffset, inputTextureCoordinate.xy + 2.0 * singleStepOffset);\n" +
                    "    textureShift_3 = vec4(inputTextureCoordinate.xy - 3.0 * singleStepOffset, inputTextureCoordinate.xy + 3.0 * singleStepOffset);\n" +
                    "    textureShift_4 = vec4(inputTextureCoordinate.xy - 4.0 * singleStepOffset, inputTextureCoordinate.xy + 4.0 * singleStepOffset);\n" +
                    "}\n";

    /**
     * Each neighbour gets weight 1 - min(colourDistance * 1.8, 1), so a neighbour whose colour is
     * 0.25 away scores 1 - 0.45 = 0.55, and one 0.56 or more away scores zero. The centre always
     * adds 1, so the final divide by weight never divides by zero.
     */
    public static final String FRAGMENT_SHADER =
            "uniform sampler2D inputImageTexture;\n" + "varying highp vec2 textureCoordinate;\n" +
                    "varying highp vec4 textureShift_1;\n" + "varying highp vec4 textureShift_2;\n" + "varying highp vec4 textureShift_3;\n" +
                    "varying highp vec4 textureShift_4;\n" + "void main() {\n" +
                    "    mediump vec3 central = texture2D(inputImageTexture, textureCoordinate).rgb;\n" + "    mediump vec3 sum = central;\n" +
                    "    mediump float weight = 1.0;\n" + "    mediump vec3 sample = texture2D(inputImageTexture, textureShift_1.xy).rgb; \n" +
                    "    mediump float distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_1.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_2.xy).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_2.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_3.xy).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_3.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_4.xy).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    sample = texture2D(inputImageTexture, textureShift_4.zw).rgb; \n" +
                    "    distanceFromCentralColor = min(distance(central, sample) * 1.8, 1.0);\n" +
                    "    weight += (1.0 - distanceFromCentralColor);\n" + "    sum += sample * (1.0 - distanceFromCentralColor);\n" +
                    "    gl_FragColor = vec4(sum / weight, 1.0);\n" + "}\n";


	// This filter samples horizontally; the chained second pass samples vertically.
	public BaseFilter secondPass = new BaseFilter(VERTEX_SHADER, FRAGMENT_SHADER);

	/**
	 * Compiles the horizontal pass here, then installs its step parameters and those of the second
	 * pass.
	 */
	public BilateralFilter()
	{
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		initParams();
	}
	@Override
	public void applyFilterChain(boolean clearCanvas, float left, float top) {
		// Links the vertical pass in on every call, right before the chain runs, so the second
		// pass always follows this one.
		this.setNextFilter(secondPass, null);
		super.applyFilterChain(clearCanvas, left, top);
	}

	/**
	 * The zero components keep each pass on a single axis: this pass steps 1/240 along x, and the
	 * second steps 1/320 along y.
	 */
	public void initParams()
	{
		addParam(new FloatParam("texelWidthOffset", 1/240f));
		addParam(new FloatParam("texelHeightOffset", 0f));
		secondPass.addParam(new FloatParam("texelWidthOffset", 0f));
		secondPass.addParam(new FloatParam("texelHeightOffset", 1/320f));
	}

	/**
	 * Gives the second pass the same vertex positions before this pass, but only this pass's
	 * result is returned.
	 */
	@Override
	public boolean setPositions(float[] positions) {
		this.secondPass.setPositions(positions);
		return super.setPositions(positions);
	}

	/**
	 * Texture coordinates are mirrored to the second pass in the same way, and only this pass's
	 * result is returned.
	 */
	@Override
	public boolean setTexCords(float[] tex)
	{
		this.secondPass.setTexCords(tex);
		return super.setTexCords(tex);
	}

	/**
	 * Sets the step to 1.5 texels, so the farthest tap lies 6 pixels out; for w = 720 the step is
	 * 1.5 / 720 = 1/480. Only this pass's width step and the second pass's height step are set, so
	 * the zero cross-axis values from initParams keep each pass on its own axis.
	 */
	public void setTexelSize(float w, float h)
	{
		addParam(new FloatParam("texelWidthOffset", 1.5f/w));
		secondPass.addParam(new FloatParam("texelHeightOffset", 1.5f/h));
	}

}
