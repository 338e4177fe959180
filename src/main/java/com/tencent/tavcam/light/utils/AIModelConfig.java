package com.tencent.tavcam.light.utils;

import com.tencent.tavcam.base.common.res.ResManager;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The AI models of the beauty engine (face, gender, segmentation, body...) and the conversion of
 * beauty settings to the engine's configuration.
 */
public class AIModelConfig {

    /** Model name -> resource key it is downloaded under. */
    public static final Map<String, String> MODEL_RES_KEYS = new HashMap<>();

    static {
        MODEL_RES_KEYS.put("face", "DYNAMIC_LIGHT_FACE_MODEL");
        MODEL_RES_KEYS.put("gender", "DYNAMIC_LIGHT_GENDER_MODEL");
        MODEL_RES_KEYS.put("segment", "DYNAMIC_LIGHT_SEGMENT_MODEL");
        MODEL_RES_KEYS.put("body", "DYNAMIC_LIGHT_BODY_MODEL");
        MODEL_RES_KEYS.put("hand", "DYNAMIC_LIGHT_HAND_MODEL");
    }

    /**
     * Model name -> folder of the model, for the models that are downloaded.
     */
    public static Map<String, String> getAIModelPathMap() {
        Map<String, String> paths = new HashMap<>();
        for (Map.Entry<String, String> entry : MODEL_RES_KEYS.entrySet()) {
            if (ResManager.getResLoader().isResDownloaded(entry.getValue())) {
                paths.put(entry.getKey(), ResManager.getResLoader().getResPath(entry.getValue()));
            }
        }
        return paths;
    }

    /**
     * Beauty settings (TYPE value -> strength 0..100) as the engine's configuration (key ->
     * strength 0..1). Entries that are no adjustment are left out.
     */
    public static Map<String, String> covertToCameraConfig(HashMap<Integer, Integer> beautyValues) {
        Map<String, String> config = new HashMap<>();
        if (beautyValues == null) {
            return config;
        }
        for (Map.Entry<Integer, Integer> entry : beautyValues.entrySet()) {
            TAVBeautyRealConfig.TYPE type = TAVBeautyRealConfig.TYPE.valueOf(entry.getKey());
            if (type == null || type.lightKey.isEmpty()) {
                continue;
            }
            int strength = entry.getValue() == null ? 0 : entry.getValue();
            config.put(type.lightKey, String.valueOf(strength / 100f));
        }
        return config;
    }
}
