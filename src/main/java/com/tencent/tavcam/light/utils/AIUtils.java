package com.tencent.tavcam.light.utils;

import android.text.TextUtils;

import com.tencent.tavcam.light.model.AiModelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chooses the AI models a template needs.
 */
public class AIUtils {

    /**
     * The models to load for the abilities a template asks for (ability name -> "true"/"false"),
     * from the downloaded ones (model name -> folder). With loadAllAvailable, every downloaded
     * model is loaded whatever the template asks for.
     */
    public static List<AiModelInfo> getAiModelPath(Map<String, String> abilities, Map<String, String> modelPaths,
            boolean loadAllAvailable) {
        List<AiModelInfo> result = new ArrayList<>();
        if (modelPaths == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : modelPaths.entrySet()) {
            boolean wanted = loadAllAvailable
                    || (abilities != null && "true".equalsIgnoreCase(abilities.get(entry.getKey())));
            if (wanted && !TextUtils.isEmpty(entry.getValue())) {
                result.add(new AiModelInfo(entry.getValue(), entry.getKey()));
            }
        }
        return result;
    }
}
