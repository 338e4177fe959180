package com.tencent.tavcam.light.model;

import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;
import com.tencent.tavcam.light.node.LightEffectNode;

import java.util.HashMap;
import java.util.Map;

/**
 * An update for the beauty engine: a template (with makeup strength), beauty settings, a filter
 * LUT and the user's media for a template slot. option says which parts it carries (bits: 2
 * template, 4 beauty, 8 LUT, 16 user media; 30 all).
 */
public class LightData implements IData {

    public static final int OPTION_TEMPLATE = 2;
    public static final int OPTION_BEAUTY = 4;
    public static final int OPTION_LUT = 8;
    public static final int OPTION_USER_MEDIA = 16;

    public static class LightTemplateModel {
        public String templatePath;
        /** Makeup strength 0..1, -1 when not given. */
        public float cosmeticStrength = -1f;

        public String getTemplatePath() {
            return templatePath;
        }

        public float getCosmeticStrength() {
            return cosmeticStrength;
        }
    }

    public static class LightBeautyModel {
        public final Map<String, String> beautyConfig = new HashMap<>();

        public Map<String, String> getBeautyConfig() {
            return beautyConfig;
        }
    }

    public static class LightLutModel {
        public String lutPath;
        public float lutStrength;

        public String getLutPath() {
            return lutPath;
        }

        public float getLutStrength() {
            return lutStrength;
        }
    }

    /**
     * The user's media for a template slot: the slot key, the file and its kind (0 image,
     * 1 video).
     */
    public static class LightUserMediaModel {
        public String key;
        public String path;
        public int type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public int option;
    public final LightTemplateModel templateModel = new LightTemplateModel();
    public final LightBeautyModel beautyModel = new LightBeautyModel();
    public final LightLutModel lutModel = new LightLutModel();
    public LightUserMediaModel userMediaModel = new LightUserMediaModel();

    @Override
    public Class<? extends LightBaseEffectNode> getNodeType() {
        return LightEffectNode.class;
    }

    @Override
    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setTemplate(String templatePath, float cosmeticStrength) {
        templateModel.templatePath = templatePath;
        templateModel.cosmeticStrength = cosmeticStrength;
        option |= OPTION_TEMPLATE;
    }

    public void setBeauty(Map<String, String> beautyConfig) {
        beautyModel.beautyConfig.clear();
        if (beautyConfig != null) {
            beautyModel.beautyConfig.putAll(beautyConfig);
        }
        option |= OPTION_BEAUTY;
    }

    public void setLut(String lutPath, float lutStrength) {
        lutModel.lutPath = lutPath;
        lutModel.lutStrength = lutStrength;
        option |= OPTION_LUT;
    }

    public void setUserMediaModel(LightUserMediaModel model) {
        userMediaModel = model;
        option |= OPTION_USER_MEDIA;
    }

    public LightTemplateModel getTemplateModel() {
        return templateModel;
    }

    public LightBeautyModel getBeautyModel() {
        return beautyModel;
    }

    public LightLutModel getLutModel() {
        return lutModel;
    }

    public LightUserMediaModel getUserMediaModel() {
        return userMediaModel;
    }
}
