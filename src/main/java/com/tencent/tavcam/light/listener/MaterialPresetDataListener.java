/*
 * Callbacks for showing a beauty mesh and for a material's preset data with its id.
 */
package com.tencent.tavcam.light.listener;

import com.tencent.tavcam.light.model.PresetData;

public interface MaterialPresetDataListener {

    void onMaterialBeautyMesh(boolean show);

    void onMaterialInit(PresetData data, String id);
}
