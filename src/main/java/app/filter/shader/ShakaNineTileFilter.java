/*
 * Feeds four bound uniforms to a shader program chosen through ShaderCreateFactory, mapping
 * camelCase parameter keys to snake_case uniform names.
 */
package app.filter.shader;

import com.tencent.ttpic.openapi.shader.ShaderCreateFactory;

import java.util.Map;

import app.render.core.ShaderParams.FloatParam;

public class ShakaNineTileFilter extends ShaderFilterBase {

    public ShakaNineTileFilter() {
        super(ShaderCreateFactory.PROGRAM_TYPE.SHAKA_NINE_TILE);
    }

    public static final String[] PARAM_NAMES = {"xMin", "xMax", "yMin", "yMax"};

    private void setBounds(float x_min, float x_max, float y_min, float y_max) {
        addFloatParam(new FloatParam("x_min", x_min));
        addFloatParam(new FloatParam("x_max", x_max));
        addFloatParam(new FloatParam("y_min", y_min));
        addFloatParam(new FloatParam("y_max", y_max));
    }

    @Override
    public String[] getParamNames() {
        return PARAM_NAMES;
    }

    @Override
    public void onInit() {
        // All four bounds start at 0 until updateUniforms supplies values.
        setBounds(0, 0, 0, 0);
    }

    @Override
    public void updateUniforms(Map<String, Float> params) {
        // All four keys must be present in params, because a missing key makes get return null and
        // unboxing that null throws NullPointerException.
        float xMin = params.get("xMin");
        float xMax = params.get("xMax");
        float yMin = params.get("yMin");
        float yMax = params.get("yMax");
        setBounds(xMin, xMax, yMin, yMax);
    }

    @Override
    public float getDefaultValue() {
        return 0;
    }
}
