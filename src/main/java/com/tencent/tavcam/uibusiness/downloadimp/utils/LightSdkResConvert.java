package com.tencent.tavcam.uibusiness.downloadimp.utils;

import com.tencent.tavcam.uibusiness.common.download.config.DynamicResCheckConst;

/**
 * The beauty engine's names of its resources, as the ids the resources are downloaded under.
 * Names that are already download ids pass through.
 */
public class LightSdkResConvert {

    public static String convert(String key) {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "DYNAMIC_LIGHT_BASE":
                return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_BASE_FILE;
            case "DYNAMIC_FFMPEG":
                return DynamicResCheckConst.ResName.SO_FFMPEG;
            case "DYNAMIC_LIGHT_HAND_MODEL":
                return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_HAND;
            case "DYNAMIC_LIGHT_GENDER_MODEL":
                return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_GENDER;
            case "DYNAMIC_LIGHT_BODY_MODEL":
                return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_FULLBODY;
            case "DYNAMIC_LIGHT_SEGMENT_MODEL":
                return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_LIGHT_SDK_MODEL_SEGMENT_SKY;
            case "DYNAMIC_LIGHT_FACE_MODEL":
                return DynamicResCheckConst.ResName.PTU_MAGIC_EFFECT_FACE_DETECT;
            default:
                return key;
        }
    }
}
