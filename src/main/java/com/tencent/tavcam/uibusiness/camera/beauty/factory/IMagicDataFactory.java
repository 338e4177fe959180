/*
 * Supplies magic data grouped by category: the category metadata, the items of one category looked
 * up by name, and a single item looked up by id.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.factory;

import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;

import java.util.List;

public interface IMagicDataFactory {

    List<CategoryMetaData> createCategoryMetaDataList();

    List<MagicData> createMagicListByCategory(String categoryName);

    MagicData getMagicData(String magicId);
}
