/*
 * Supplies the list of cosmetic data items.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.factory;

import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;

import java.util.List;

public interface IBeautyCosmeticsDataFactory {
    List<CosmeticData> getData();
}
