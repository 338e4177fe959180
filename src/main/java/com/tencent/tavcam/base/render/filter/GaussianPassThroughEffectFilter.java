/*
 * Generates, at construction, a fragment shader that blurs along one axis with Gaussian weights
 * written in as literals, and then draws with it like any GLEffectFilter. getGaussianFragment
 * turns a strength into a sampling radius. gaussianFragmentShaderForOptimizedBlurOfRadiusGap then
 * computes normalised weights and merges neighbouring texel pairs into single samples at
 * weight-averaged offsets. At draw time onDrawBegin sets only the step uniform for the chosen
 * axis, the texture-space distance of one texel, so setStep must be called before drawing for the
 * offsets to spread.
 */
package com.tencent.tavcam.base.render.filter;

import java.util.Locale;

public class GaussianPassThroughEffectFilter extends GLEffectFilter {

    /**
     * Strengths above this are halved for the weight math and the sample offsets are doubled
     * instead, so 30 becomes 15 with taps twice as far apart.
     */
    public static final float MAX_RADIUS = 24;
    public static final float FLOAT_SECOND = 2.f;
    public static final int INT_SECOND = 2;
    public static final int INT_SEVEN = 7;
    public static final double TWO_PI = 2.0 * Math.PI;

    public static final String KEY_HORIZONTAL_STEP = "horStep";
    public static final String KEY_VERTICAL_STEP = "verStep";
    // 权重低于该阈值时视为到达采样区域的边缘
    public static final float MINIMUM_WEIGHT_TO_FIND_EDGE_OF_SAMPLING_AREA = 0.00390625f;

    public final static String SHADER_FRONT =  "" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float horStep;\n" +
            "uniform float verStep;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main(void)\n" +
            "{\n" +
            "lowp vec4 sum = vec4(0.0);\n";

    public final static String SHADER_SAMPLE =  "sum += texture2D(inputImageTexture, textureCoordinate.xy) * %f;\n";

    public final static String SHADER_HORIZONTAL_BLUR = "highp vec2 singleStepOffset = vec2(horStep, 0.0);\n";

    public final static String SHADER_VERTICAL_BLUR = "highp vec2 singleStepOffset = vec2(0.0, verStep);\n";

    public final static String SHADER_OFFSET_PREV =  "sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %f) * %f;\n";

    public final static String SHADER_OFFSET_NEXT =  "sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %f) * %f;\n";

    public final static String SHADER_FLAG_COLOR = "gl_FragColor = sum;\n";

    public final static String SHADER_END =  "}\n";

    // 当前根据条件选择，每帧的步长
    public float step = -1;

    // 是否是水平绘制高斯
    public boolean isHorizontalBlur;

    // 传递横向步长
    public int mHorizontalStepHandle;
    // 传递纵向步长
    public int mVerticalStepHandle;

    /**
     * The shader is built from the strength passed here, so the blur width is fixed for this
     * instance; setStep only changes the texel spacing.
     */
    public GaussianPassThroughEffectFilter(float strength, boolean isHorizontalBlur) {
        super(VERTEX_SHADER, getGaussianFragment(strength, isHorizontalBlur));
        this.isHorizontalBlur = isHorizontalBlur;
    }

    public void setStep(float step) {
        this.step = step;
    }

    @Override
    public void initShader() {
        super.initShader();
        if(programAvailable()) {
            // Both step locations are read, but onDrawBegin writes only the one that matches
            // isHorizontalBlur.
            mHorizontalStepHandle = getUniformLocation(KEY_HORIZONTAL_STEP);
            mVerticalStepHandle = getUniformLocation(KEY_VERTICAL_STEP);
        }
    }

    @Override
    public void onDrawBegin() {
        super.onDrawBegin();
        // Runs inside drawTexture after useProgram, so the uniform lands in this program; while
        // step is still -1 nothing is bound and the uniform keeps its current value in the
        // program.
        if (step == -1) { return; }
        if (isHorizontalBlur) {
            bindValue(mHorizontalStepHandle, step);
        } else {
            bindValue(mVerticalStepHandle, step);
        }
    }

    private static String getStepOffsetShader(boolean isHorizontalBlur) {
        return isHorizontalBlur ? SHADER_HORIZONTAL_BLUR : SHADER_VERTICAL_BLUR;
    }

    public static String getGaussianFragment(float strength,  boolean isHorizontalBlur) {
        float scaleStrength = strength;
        int radius = 0;

        //根据指定的模糊的程度来确定分组采样
        float scaleFactor = 1;
        if (scaleStrength > MAX_RADIUS) {
            scaleStrength /= FLOAT_SECOND;
            scaleFactor = FLOAT_SECOND;
        }

        // Strengths below 1 leave radius at 0, which yields the plain copy shader.
        if (scaleStrength >= 1.f) {
            // The radius is the distance where the normal density, with sigma equal to the
            // strength, falls to the edge weight. For strength 10 it gives sqrt(-200 x
            // ln(0.00390625 x sqrt(2pi x 100))), about 21.56, floored to 21.
            radius = (int) Math.floor(Math.sqrt(Math.pow(scaleStrength, 2.0) * -2.0 * Math.log(MINIMUM_WEIGHT_TO_FIND_EDGE_OF_SAMPLING_AREA * Math.sqrt(TWO_PI * Math.pow(scaleStrength, 2.0)))));
            // Odd radii round up to the next even number, so 21 becomes 22; from here on the
            // radius is always even.
            radius = radius + radius % 2;
        }

        return gaussianFragmentShaderForOptimizedBlurOfRadiusGap(radius, scaleStrength, isHorizontalBlur, scaleFactor);
    }

    public static String gaussianFragmentShaderForOptimizedBlurOfRadiusGap(int radius, float strength, boolean isHorizontalBlur, float scaleFactor) {
        if (radius <= 0) {
            return GLEffectFilter.FRAGMENT_SHADER;
        } else {
            // Entry i holds the weight for distance i. The sum counts entry 0 once and every other
            // entry twice, since each appears on both sides, so after normalising all taps
            // together add up to 1.
            float[] standardGaussianWeights = new float[radius + 1];
            float sumOfWeights = 0.0f;

            //正态分布公式
            for (int currentGaussianWeightIndex = 0; currentGaussianWeightIndex < radius + 1; ++currentGaussianWeightIndex) {
                standardGaussianWeights[currentGaussianWeightIndex] = (float) ((1.0 / Math.sqrt(TWO_PI * Math.pow((double) strength, 2.0))) * Math.exp(-Math.pow((double) currentGaussianWeightIndex, 2.0) / (2.0 * Math.pow((double) strength, 2.0))));
                if (currentGaussianWeightIndex == 0) {
                    sumOfWeights += standardGaussianWeights[currentGaussianWeightIndex];
                } else {
                    //0左右两侧 * 2
                    sumOfWeights = (float) ((double) sumOfWeights + 2.0 * (double) standardGaussianWeights[currentGaussianWeightIndex]);
                }
            }

            //weight的归一化
            for (int index = 0; index < radius + 1; ++index) {
                standardGaussianWeights[index] = standardGaussianWeights[index] / sumOfWeights;
            }

            //  新的采样数
            int numberOfOptimizedOffsets = Math.min(radius / 2 + radius % 2, 7);
            // Because the radius is even, this is radius/2 texel pairs capped at 7; radius 22
            // gives 11 pairs, of which 7 are built here.
            float[] optimizedGaussianOffsets = new float[numberOfOptimizedOffsets];

            float firstWeight;
            float secondWeight;
            float optimizedWeight;

            for (int j = 0; j < numberOfOptimizedOffsets; ++j) {
                // Pair j covers distances 2j+1 and 2j+2, so the last pair reaches index radius,
                // the last array slot.
                firstWeight = standardGaussianWeights[j * 2 + 1];
                secondWeight = standardGaussianWeights[j * 2 + 2];
                // For strength 10 and j = 0 the two weights are nearly equal, which gives a merged
                // offset of about 1.5.
                optimizedWeight = firstWeight + secondWeight;
                // 此处的optimizedGaussianOffsets为每个周围点相对中心点的位置（v1*x1+v2*x2）/(v1+v2)
                optimizedGaussianOffsets[j] = (firstWeight * (float) (j * 2 + 1) + secondWeight * (float) (j * 2 + 2)) / optimizedWeight;
            }

            // Weights and offsets are written into the source with %f; Locale.ENGLISH keeps the
            // decimal separator a dot, as GLSL requires.
            String shaderForThisCase = String.format(Locale.ENGLISH, SHADER_FRONT, numberOfOptimizedOffsets*2 + 1)
                                    + String.format(Locale.ENGLISH, SHADER_SAMPLE, standardGaussianWeights[0])
                                    + getStepOffsetShader(isHorizontalBlur);

            for (int k = 0; k < numberOfOptimizedOffsets; ++k) {
                optimizedWeight = standardGaussianWeights[k * 2 + 1] + standardGaussianWeights[k * 2 + 2];

                // Each merged sample is emitted on both sides with the pair's summed weight;
                // scaleFactor stretches the offsets when the strength was halved.
                shaderForThisCase += String.format(Locale.ENGLISH, SHADER_OFFSET_NEXT, optimizedGaussianOffsets[k] * scaleFactor, optimizedWeight);

                shaderForThisCase += String.format(Locale.ENGLISH, SHADER_OFFSET_PREV, optimizedGaussianOffsets[k] * scaleFactor, optimizedWeight);
            }

            // Pairs beyond the first 7 are emitted here with their offsets computed inline; for
            // radius 22 that is pairs 7 to 10, for 23 fetches in all counting the centre.
            if (numberOfOptimizedOffsets < (radius / 2 + radius % 2)) {
                for (int currentOverlappingOffset = numberOfOptimizedOffsets; currentOverlappingOffset < radius / 2 + radius % 2; ++currentOverlappingOffset) {
                    firstWeight = standardGaussianWeights[currentOverlappingOffset * 2 + 1];
                    secondWeight = standardGaussianWeights[currentOverlappingOffset * 2 + 2];
                    optimizedWeight = firstWeight + secondWeight;
                    float optimizedOffset = (firstWeight * (float) (currentOverlappingOffset * 2 + 1) + secondWeight * (float) (currentOverlappingOffset * 2 + 2)) / optimizedWeight * scaleFactor;

                    shaderForThisCase += String.format(Locale.ENGLISH, SHADER_OFFSET_NEXT, optimizedOffset, optimizedWeight);
                    shaderForThisCase += String.format(Locale.ENGLISH, SHADER_OFFSET_PREV, optimizedOffset, optimizedWeight);
                }
            }

            shaderForThisCase += SHADER_FLAG_COLOR;
            shaderForThisCase += SHADER_END;

            return shaderForThisCase;
        }
    }

}
