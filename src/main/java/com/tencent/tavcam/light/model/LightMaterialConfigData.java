package com.tencent.tavcam.light.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A slot of a template that takes the user's media: its key, what media it takes (sourceType:
 * 0 images, 1 videos, 2 both), the text shown when a picked media does not fit, and the AI checks
 * the media must pass (check name, e.g. "ai.face", -> its configuration as JSON).
 */
public class LightMaterialConfigData {

    public String key;
    public int sourceType;
    public String description;
    public Map<String, String> aiFilterList = new HashMap<>();

    public LightMaterialConfigData() {
    }

    public LightMaterialConfigData(String key, int sourceType, String description) {
        this.key = key;
        this.sourceType = sourceType;
        this.description = description;
    }
}
