/*
 * Supplies the beauty items and a default float value for each TAVBeautyRealConfig.TYPE.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.factory;

import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;

import java.util.List;

public interface IBeautyDataFactory {
    List<BeautyData> getData();
    float getDefaultValue(TAVBeautyRealConfig.TYPE type);
}
