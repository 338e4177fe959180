/*
 * Runs a masked non-local-means style denoise on the GPU. A fragment shader replaces each pixel
 * with a weighted average of its 48 neighbours in a 7x7 window. Each neighbour is weighted by how
 * closely its patch matches the centre pixel's patch. The patch values come from the main image's
 * luminance plus signed offsets read from the third and fourth textures. The second texture's red
 * channel both skips and blends the effect per pixel. The Java class only hands the shader source
 * to BaseFilter and registers the extra texture and size uniforms, so callers must supply real
 * texture ids and the image size through the setters, because the constructor leaves the ids at 0
 * and assumes 720x960.
 */
package app.filter.shader;

import android.opengl.GLES30;
import app.render.core.ShaderParams.FloatVec2Param;
import app.render.core.ShaderParams.TextureParam;
import com.tencent.filter.BaseFilter;

/**
 * Of the textures the shader reads, inputImageTexture gives colour and luminance,
 * inputImageTexture2 is the mask, and inputImageTexture3 and inputImageTexture4 are decoded from
 * [0,1] to [-1,1] by (v - 0.5) * 2 as signed offsets. In patchWeight, texture3's r, g, b and a
 * pair with texture4 samples at x-2, x-1, x+1 and x+2 pixels, and no texture3 offset pairs with x.
 * That gives five base values, each also compared after adding each of the four texture4 channels,
 * so 25 squared differences scaled by 255 are summed and divided by tWeight = 25.
 */
public class NlMeansDenoiseFilter extends BaseFilter {
    /**
     * That mean squared difference d becomes exp(-d / 16) with NLMeans_h = 4, so identical patches
     * weigh 1 and a steady 4/255 luminance gap (d = 16) weighs exp(-1), about 0.37. In main, a
     * mask red below 0.01 returns the pixel unchanged. Otherwise loops over 0..NLMeans_Ds = 3
     * visit left/right pairs when r = 0, down/up pairs when s = 0, and four diagonals otherwise:
     * 48 neighbours, centre skipped. The centre is then added with the largest neighbour weight,
     * and the sum is divided by the total weight unless every weight is 0. Mask red then blends
     * original to result, keeping the original alpha.
     */
    public static final String FRAGMENT_SHADER =
                    "precision highp float;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform sampler2D inputImageTexture3;\n" +
                    " uniform sampler2D inputImageTexture4;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " uniform vec2 textureSize;\n" +
                    " \n" +
                    " const highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                    " const int NLMeans_ds = 2;\n" +
                    " const int NLMeans_Ds = 3;\n" +
                    " const float NLMeans_h = 4.0;\n" +
                    " \n" +
                    " float calcVariance(float lum1, float lum2) {\n" +
                    "     float delta = (lum1 - lum2) * 255.0;\n" +
                    "     float variance = delta * delta;\n" +
                    "     return variance;\n" +
                    " }\n" +
                    " \n" +
                    " vec4 calcVecVariance(vec4 lum1, vec4 lum2) {\n" +
                    "   vec4 delta = (lum1 - lum2) * 255.0;\n" +
                    "   vec4 variance = delta * delta;\n" +
                    "   return variance;\n" +
                    " }\n" +
                    " \n" +
                    " float getTotalVariance(vec4 diff, vec4 diff_search, float lum_src, float lum_search) {\n" +
                    "   float tVariance = 0.0;\n" +
                    "   vec4 lum_src_vec = vec4(lum_src) + diff;\n" +
                    "   vec4 lum_search_vec = vec4(lum_search) + diff_search;\n" +
                    "   vec4 result = calcVecVariance(lum_src_vec, lum_search_vec);\n" +
                    "   return result.r + result.g + result.b + result.a;\n" +
                    " }\n" +
                    " \n" +
                    " float patchWeight(vec2 seearchCoord) {\n" +
                    "     float weight = 0.0;\n" +
                    "     float pixelWidth = 1.0 / textureSize.x;\n" +
                    "     float pixelHeight = 1.0 / textureSize.y;\n" +
                    "     \n" +
                    "     vec4 diff_search[6];\n" +
                    "     diff_search[0] = (texture2D(inputImageTexture4, seearchCoord - vec2(2.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_search[1] = (texture2D(inputImageTexture4, seearchCoord - vec2(1.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_search[2] = (texture2D(inputImageTexture4, seearchCoord) - 0.5) * 2.0;\n" +
                    "     diff_search[3] = (texture2D(inputImageTexture4, seearchCoord + vec2(1.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_search[4] = (texture2D(inputImageTexture4, seearchCoord + vec2(2.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_search[5] = (texture2D(inputImageTexture3, seearchCoord) - 0.5) * 2.0;\n" +
                    "     \n" +
                    "     vec4 diff_src[6];\n" +
                    "     diff_src[0] = (texture2D(inputImageTexture4, textureCoordinate - vec2(2.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_src[1] = (texture2D(inputImageTexture4, textureCoordinate - vec2(1.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_src[2] = (texture2D(inputImageTexture4, textureCoordinate) - 0.5) * 2.0;\n" +
                    "     diff_src[3] = (texture2D(inputImageTexture4, textureCoordinate + vec2(1.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_src[4] = (texture2D(inputImageTexture4, textureCoordinate + vec2(2.0 * pixelWidth, 0.0)) - 0.5) * 2.0;\n" +
                    "     diff_src[5] = (texture2D(inputImageTexture3, textureCoordinate) - 0.5) * 2.0;\n" +
                    "     \n" +
                    "     vec4 srcColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     vec4 searchColor = texture2D(inputImageTexture, seearchCoord);\n" +
                    "     float lum1 = dot(srcColor.rgb, luminanceWeighting);\n" +
                    "     float lum2 = dot(searchColor.rgb, luminanceWeighting);\n" +
                    "     float tVariance = 0.0;\n" +
                    "     float tWeight = 0.0;\n" +
                    "     \n" +
                    "     float lum_src = lum1 + diff_src[5].r;\n" +
                    "     float lum_search = lum2 + diff_search[5].r;\n" +
                    "     tVariance += calcVariance(lum_src, lum_search);\n" +
                    "     tWeight += 1.0;\n" +
                    "     tVariance += getTotalVariance(diff_src[0], diff_search[0], lum_src, lum_search);\n" +
                    "     tWeight += 4.0;\n" +
                    "     \n" +
                    "     lum_src = lum1 + diff_src[5].g;\n" +
                    "     lum_search = lum2 + diff_search[5].g;\n" +
                    "     tVariance += calcVariance(lum_src, lum_search);\n" +
                    "     tWeight += 1.0;\n" +
                    "     tVariance += getTotalVariance(diff_src[1], diff_search[1], lum_src, lum_search);\n" +
                    "     tWeight += 4.0;\n" +
                    "     \n" +
                    "     lum_src = lum1 + diff_src[5].b;\n" +
                    "     lum_search = lum2 + diff_search[5].b;\n" +
                    "     tVariance += calcVariance(lum_src, lum_search);\n" +
                    "     tWeight += 1.0;\n" +
                    "     tVariance += getTotalVariance(diff_src[3], diff_search[3], lum_src, lum_search);\n" +
                    "     tWeight += 4.0;\n" +
                    "     \n" +
                    "     lum_src = lum1 + diff_src[5].a;\n" +
                    "     lum_search = lum2 + diff_search[5].a;\n" +
                    "     tVariance += calcVariance(lum_src, lum_search);\n" +
                    "     tWeight += 1.0;\n" +
                    "     tVariance += getTotalVariance(diff_src[4], diff_search[4], lum_src, lum_search);\n" +
                    "     tWeight += 4.0;\n" +
                    "     \n" +
                    "     lum_src = lum1;\n" +
                    "     lum_search = lum2;\n" +
                    "     tVariance += calcVariance(lum_src, lum_search);\n" +
                    "     tWeight += 1.0;\n" +
                    "     tVariance += getTotalVariance(diff_src[2], diff_search[2], lum_src, lum_search);\n" +
                    "     tWeight += 4.0;\n" +
                    "     \n" +
                    "     float dist = tVariance / tWeight;//((locationOffset.x * 2.0 - 1.0) * (locationOffset.y * 2.0 - 1.0));\n" +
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
     * Registers the three extra samplers with texture id 0, so the shader only sees real data once
     * the setters below supply actual ids.
     */
    public NlMeansDenoiseFilter() {
        super(FRAGMENT_SHADER);
        // Each sampler name must match a uniform in FRAGMENT_SHADER exactly, and the three are
        // tied to distinct units 2, 3 and 4 so their bindings do not overlap.
        addParam(new TextureParam("inputImageTexture2", 0, GLES30.GL_TEXTURE2));
        addParam(new TextureParam("inputImageTexture3", 0, GLES30.GL_TEXTURE3));
        addParam(new TextureParam("inputImageTexture4", 0, GLES30.GL_TEXTURE4));
        // Default size is 720 wide by 960 high. The shader uses 1/textureSize.x and
        // 1/textureSize.y as its one-pixel step, so with this default a neighbour one pixel to the
        // right sits at +1/720 in texture coordinates. For an input of another size, the patch and
        // search offsets fall between or beyond true pixels unless setTextureSize is called.
        int textureSizeCount = 720;
        int textureSizeCount2 = 960;
        addParam(new FloatVec2Param("textureSize", textureSizeCount, textureSizeCount2));
    }

    /**
     * Both values are pixel counts of the input, not texture coordinates; for example, 1080 x 1440
     * gives a horizontal step of 1/1080. Neither may be 0, since the shader divides 1.0 by each.
     */
    public void setTextureSize(float x, float y) {
        // Uses the same uniform name as the constructor, so this targets the vector from which the
        // shader derives pixelWidth and pixelHeight.
        addParam(new FloatVec2Param("textureSize", x, y));
    }

    /**
     * Sets the texture whose four channels, read only at the centre pixel and at each search
     * pixel, give the base offsets paired with the x-2, x-1, x+1 and x+2 columns in r, g, b, a
     * order. Values are stored around 0.5 and decoded as (v - 0.5) * 2, so 0.5 means no offset and
     * 1.0 means +1 in luminance.
     */
    public void setInputImageTexture3(int texId) {
        addParam(new TextureParam("inputImageTexture3", texId, GLES30.GL_TEXTURE3));
    }

    /**
     * Sets the mask. A red channel below 0.01 leaves a pixel untouched; above that, red is the
     * blend factor from original to denoised, so 1.0 gives the full denoised colour and 0.5 an
     * even mix.
     */
    public void setInputImageTexture2(int texId) {
        addParam(new TextureParam("inputImageTexture2", texId, GLES30.GL_TEXTURE2));
    }

    /**
     * Sets the texture sampled at five horizontal positions, -2 to +2 pixels, around both the
     * centre and every search pixel. Each sample's four channels add four more compared values per
     * position, decoded like texture3 with 0.5 meaning zero.
     */
    public void setInputImageTexture4(int texId) {
        addParam(new TextureParam("inputImageTexture4", texId, GLES30.GL_TEXTURE4));
    }
}
