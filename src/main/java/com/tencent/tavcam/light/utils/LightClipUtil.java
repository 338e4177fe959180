package com.tencent.tavcam.light.utils;

import android.text.TextUtils;

import com.tencent.tavcam.light.model.LightData;

import org.light.ClipAsset;

/**
 * The user's media for a template slot as the beauty engine's clips.
 */
public class LightClipUtil {

    /**
     * One clip for the model's file (image or video); null without a file.
     */
    public static ClipAsset[] convertToClipAssets(LightData.LightUserMediaModel model) {
        if (model == null || TextUtils.isEmpty(model.getPath())) {
            return null;
        }
        int type = model.getType() == 1 ? ClipAsset.TYPE_VIDEO : ClipAsset.TYPE_IMAGE;
        return new ClipAsset[]{new ClipAsset(model.getPath(), type)};
    }
}
