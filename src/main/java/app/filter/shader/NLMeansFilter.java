/*
 * Denoises an image on the GPU with a non-local means fragment shader, applied only where a mask
 * texture's red channel is set. In main, fragments whose mask red value is below 0.01 are passed
 * through unchanged. For the rest, the shader compares the 3x3 luminance patch around the fragment
 * with the patch around each of its 24 neighbours in a 5x5 search window, turns each difference
 * into a weight, and takes the weighted colour average. The fragment itself joins that average
 * with the largest neighbour weight. If every weight underflows to zero, the input colour is kept
 * rather than dividing by zero, and the result is blended back toward the input by the mask value,
 * keeping the input alpha.
 */
package app.filter.shader;

import android.opengl.GLES20;
import app.render.core.ShaderParams;
import com.tencent.filter.BaseFilter;

/**
 * Non-local means denoising filter, applied where the mask in inputImageTexture2 is set.
 */
public class NLMeansFilter extends BaseFilter {

    /**
     * In patchWeight the i/j loops with NLMeans_ds = 1 visit the centre once, offsets ±1
     * horizontally, ±1 vertically and the four diagonals, so sweight ends at 9 and dist is the
     * mean squared luminance difference in 0-255 units. With NLMeans_h = 4.0 the weight is
     * exp(-dist/16). Patches differing by 4 levels everywhere give dist 16 and weight about 0.37,
     * while 12 levels give dist 144 and about 0.0001, so only closely matching patches count. The
     * weight never exceeds 1.0, because dist is never negative.
     */
    public static final String FRAGMENT_SHADER =
        "precision highp float;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform vec2 textureSize;\n" +
            " \n" +
            " const highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " const int NLMeans_ds = 1;\n" +
            " const int NLMeans_Ds = 2;\n" +
            " const float NLMeans_h = 4.0;\n" +
            " \n" +
            " float pixelVariance(vec2 srcLocation, vec2 dstLocation) {\n" +
            "     vec4 srcColor = texture2D(inputImageTexture, srcLocation);\n" +
            "     float srcLuminance = dot(srcColor.rgb, luminanceWeighting);\n" +
            "     vec4 dstColor = texture2D(inputImageTexture, dstLocation);\n" +
            "     float dstLuminance = dot(dstColor.rgb, luminanceWeighting);\n" +
            "     float delta = (dstLuminance - srcLuminance) * 255.0;\n" +
            "     float variance = delta * delta;\n" +
            "     return variance;\n" +
            " }\n" +
            " \n" +
            " float patchWeight(vec2 seearchCoord) {\n" +
            "     float weight = 0.0;\n" +
            "     float pixelWidth = 1.0 / textureSize.x;\n" +
            "     float pixelHeight = 1.0 / textureSize.y;\n" +
            "     \n" +
            "     float svariance = 0.0;\n" +
            "     float sweight = 0.0;\n" +
            "     \n" +
            "     vec2 locationOffset = vec2(0.0);\n" +
            "     for (int i=0; i<=NLMeans_ds; ++i) {\n" +
            "         locationOffset.x = 0.0;\n" +
            "         for (int j=0; j<=NLMeans_ds; ++j) {\n" +
            "             float weight = 1.0;// / (length(locationOffset) + 2.0);\n" +
            "             if (i==0 && j==0) {\n" +
            "                 svariance += pixelVariance(textureCoordinate, seearchCoord) * weight;\n" +
            "                 sweight += weight;\n" +
            "             } else if (i==0) {\n" +
            "                 vec2 locationLeft = vec2(-pixelWidth * locationOffset.x, 0.0);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationLeft, seearchCoord + locationLeft) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "                 vec2 locationRight = vec2(pixelWidth * locationOffset.x, 0.0);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationRight, seearchCoord + locationRight) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "             } else if (j==0) {\n" +
            "                 vec2 locationDown = vec2(0.0, -pixelHeight * locationOffset.y);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationDown, seearchCoord + locationDown) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "                 vec2 locationUp = vec2(0.0, pixelHeight * locationOffset.y);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationUp, seearchCoord + locationUp) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "             } else {\n" +
            "                 vec2 locationDownLeft = vec2(-pixelWidth * locationOffset.x, -pixelHeight * locationOffset.y);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationDownLeft, seearchCoord + locationDownLeft) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "                 vec2 locationDownRight = vec2(pixelWidth * locationOffset.x, -pixelHeight * locationOffset.y);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationDownRight, seearchCoord + locationDownRight) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "                 vec2 locationUpLeft = vec2(-pixelWidth * locationOffset.x, pixelHeight * locationOffset.y);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationUpLeft, seearchCoord + locationUpLeft) * weight;\n" +
            "                 sweight += weight;\n" +
            "                 \n" +
            "                 vec2 locationUpRight = vec2(pixelWidth * locationOffset.x, pixelHeight * locationOffset.y);\n" +
            "                 svariance += pixelVariance(textureCoordinate + locationUpRight, seearchCoord + locationUpRight) * weight;\n" +
            "                 sweight += weight;\n" +
            "             }\n" +
            "             locationOffset.x += 1.0;\n" +
            "         }\n" +
            "         locationOffset.y += 1.0;\n" +
            "     }\n" +
            "     float dist = svariance / sweight;//((locationOffset.x * 2.0 - 1.0) * (locationOffset.y * 2.0 - 1.0));\n" +
            "     weight = exp(-dist / (NLMeans_h * NLMeans_h));\n" +
            "     \n" +
            "     return weight;\n" +
            " }\n" +
            " \n" +
            " void main() {\n" +
            "     vec4 iColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     vec4 maskColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "     if (maskColor.r < 0.01) {\n" +
            "         gl_FragColor = iColor;\n" +
            "         return;\n" +
            "     }\n" +
            "     \n" +
            "     float pixelWidth = 1.0 / textureSize.x;\n" +
            "     float pixelHeight = 1.0 / textureSize.y;\n" +
            "     \n" +
            "     vec3 average = vec3(0.0);\n" +
            "     float sweight = 0.0;\n" +
            "     float mweight = 0.0;\n" +
            "     \n" +
            "     vec2 searchOffset = vec2(0.0);\n" +
            "     for (int r=0; r<=NLMeans_Ds; ++r) {\n" +
            "         searchOffset.x = 0.0;\n" +
            "         for (int s=0; s<=NLMeans_Ds; ++s) {\n" +
            "             if (r==0 && s==0) {\n" +
            "                 \n" +
            "             } else if (r==0) {\n" +
            "                 vec2 searchPixelLeft = textureCoordinate + vec2(-pixelWidth * searchOffset.x, 0.0);\n" +
            "                 float weightLeft = patchWeight(searchPixelLeft);\n" +
            "                 mweight = max(mweight, weightLeft);\n" +
            "                 sweight += weightLeft;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelLeft).rgb * weightLeft;\n" +
            "                 \n" +
            "                 vec2 searchPixelRight = textureCoordinate + vec2(pixelWidth * searchOffset.x, 0.0);\n" +
            "                 float weightRight = patchWeight(searchPixelRight);\n" +
            "                 mweight = max(mweight, weightRight);\n" +
            "                 sweight += weightRight;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelRight).rgb * weightRight;\n" +
            "                 \n" +
            "             } else if (s==0) {\n" +
            "                 vec2 searchPixelDown = textureCoordinate + vec2(0.0, -pixelHeight * searchOffset.y);\n" +
            "                 float weightDown = patchWeight(searchPixelDown);\n" +
            "                 mweight = max(mweight, weightDown);\n" +
            "                 sweight += weightDown;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelDown).rgb * weightDown;\n" +
            "                 \n" +
            "                 vec2 searchPixelUp = textureCoordinate + vec2(0.0, +pixelHeight * searchOffset.y);\n" +
            "                 float weightUp = patchWeight(searchPixelUp);\n" +
            "                 mweight = max(mweight, weightUp);\n" +
            "                 sweight += weightUp;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelUp).rgb * weightUp;\n" +
            "                 \n" +
            "             } else {\n" +
            "                 vec2 searchPixelDownLeft = textureCoordinate + vec2(-pixelWidth * searchOffset.x, -pixelHeight * searchOffset.y);\n" +
            "                 float weightDownLeft = patchWeight(searchPixelDownLeft);\n" +
            "                 mweight = max(mweight, weightDownLeft);\n" +
            "                 sweight += weightDownLeft;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelDownLeft).rgb * weightDownLeft;\n" +
            "                 \n" +
            "                 vec2 searchPixelDownRight = textureCoordinate + vec2(+pixelWidth * searchOffset.x, -pixelHeight * searchOffset.y);\n" +
            "                 float weightDownRight = patchWeight(searchPixelDownRight);\n" +
            "                 mweight = max(mweight, weightDownRight);\n" +
            "                 sweight += weightDownRight;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelDownRight).rgb * weightDownRight;\n" +
            "                 \n" +
            "                 vec2 searchPixelUpLeft = textureCoordinate + vec2(-pixelWidth * searchOffset.x, +pixelHeight * searchOffset.y);\n" +
            "                 float weightUpLeft = patchWeight(searchPixelUpLeft);\n" +
            "                 mweight = max(mweight, weightUpLeft);\n" +
            "                 sweight += weightUpLeft;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelUpLeft).rgb * weightUpLeft;\n" +
            "                 \n" +
            "                 vec2 searchPixelUpRight = textureCoordinate + vec2(+pixelWidth * searchOffset.x, +pixelHeight * searchOffset.y);\n" +
            "                 float weightUpRight = patchWeight(searchPixelUpRight);\n" +
            "                 mweight = max(mweight, weightUpRight);\n" +
            "                 sweight += weightUpRight;\n" +
            "                 average += texture2D(inputImageTexture, searchPixelUpRight).rgb * weightUpRight;\n" +
            "             }\n" +
            "             searchOffset.x += 1.0;\n" +
            "         }\n" +
            "         searchOffset.y += 1.0;\n" +
            "     }\n" +
            "     sweight += mweight;\n" +
            "     average += iColor.rgb * mweight;\n" +
            "     vec4 resultColor = iColor;\n" +
            "     if (mweight > 0.0 && sweight > 0.0) {\n" +
            "         resultColor = vec4(average.rgb/sweight, iColor.a);\n" +
            "     }\n" +
            "     \n" +
            "     resultColor.rgb = mix(iColor.rgb, resultColor.rgb, maskColor.r);\n" +
            "     \n" +
            "     gl_FragColor = resultColor;\n" +
            " }\n";

    /**
     * Passes the shader source to BaseFilter, then registers the mask sampler and the texture
     * size, which the source declares alongside inputImageTexture. Each masked fragment makes 24
     * patch comparisons of 18 luminance reads each, which is 432 reads plus 24 colour reads, so
     * cost grows with the masked area.
     */
    public NLMeansFilter() {
        super(FRAGMENT_SHADER);

        // Binds the mask sampler inputImageTexture2 to texture unit 2 with id 0 until
        // setInputImageTexture2 supplies a texture. The shader reads only the red channel: values
        // under 0.01 leave the pixel untouched, and larger values set how far mix moves toward the
        // denoised colour, so 0.5 gives an even blend.
        addParam(new ShaderParams.TextureParam(
            "inputImageTexture2", 0, GLES20.GL_TEXTURE2));

        // The default 720x960 makes the shader's one-pixel step 1/720 by 1/960 in texture
        // coordinates. If the real input size differs, every patch and search offset lands off the
        // intended neighbouring texels, which changes which pixels are compared.
        addParam(new ShaderParams.FloatVec2Param(
            "textureSize", 720.0f, 960.0f));
    }

    /**
     * Registers textureSize again under the same uniform name with the input's dimensions in
     * pixels. Both values must be non-zero, because the shader divides 1.0 by each to get the
     * texel step.
     */
    public void setTextureSize(float x, float y) {
        addParam(new ShaderParams.FloatVec2Param("textureSize", x, y));
    }

    /**
     * Registers the mask texture id under the same name and unit, GL_TEXTURE2, as the
     * constructor's placeholder id 0.
     */
    public void setInputImageTexture2(int textureId) {
        addParam(new ShaderParams.TextureParam(
            "inputImageTexture2", textureId, GLES20.GL_TEXTURE2));
    }
}
