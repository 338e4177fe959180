/*
 * Supplies the list of filter data items.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.factory;

import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;

import java.util.List;

public interface IBeautyFilterDataFactory {
    List<FilterData> getData();
}
