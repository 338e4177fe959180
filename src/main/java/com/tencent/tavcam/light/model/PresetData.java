package com.tencent.tavcam.light.model;

import org.light.CameraController;
import org.light.LightAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a loaded template offers: its media slots, its music, and the AI abilities it uses
 * (ability name -> "true"/"false").
 */
public class PresetData {

    /**
     * The template's music: the ids of the music combined into it.
     */
    public static class MusicPresetData {
        public String combineTemplateMusicIDS = "";

        public String getCombineTemplateMusicIDS() {
            return combineTemplateMusicIDS;
        }

        public void setCombineTemplateMusicIDS(String ids) {
            this.combineTemplateMusicIDS = ids;
        }
    }

    public LightAsset mLightAsset;
    public CameraController mCameraController;
    public final List<LightMaterialConfigData> mLightMaterialConfigs = new ArrayList<>();
    public final MusicPresetData mMusicPresetData = new MusicPresetData();

    public PresetData() {
    }

    public PresetData(LightAsset lightAsset, CameraController cameraController) {
        mLightAsset = lightAsset;
        mCameraController = cameraController;
    }

    public List<LightMaterialConfigData> getLightMaterialConfigs() {
        return mLightMaterialConfigs;
    }

    public MusicPresetData getMusicPresetData() {
        return mMusicPresetData;
    }

    /**
     * The abilities the template uses: face detection for templates with beauty meshes or
     * makeup, segmentation for none of those.
     */
    public Map<String, String> buildAbilityPresetData(LightAsset lightAsset) {
        Map<String, String> abilities = new HashMap<>();
        boolean face = lightAsset != null && (lightAsset.hasMesh() || lightAsset.hasMakeup());
        abilities.put("face", String.valueOf(face));
        abilities.put("gender", String.valueOf(face));
        abilities.put("segment", "false");
        abilities.put("body", "false");
        abilities.put("hand", "false");
        return abilities;
    }
}
