/*
 * Supplies magic categories and items by forwarding each call to the matching static method of
 * MagicTest and returning its result unchanged, with no state or checks here.
 */
package com.tencent.tavcam.ui.camera.config;

import com.tencent.tavcam.ui.test.MagicTest;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CategoryMetaData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IMagicDataFactory;

import java.util.List;

public class MagicDataFactory implements IMagicDataFactory {

  @Override
  public List<CategoryMetaData> createCategoryMetaDataList() {
    return MagicTest.createCategoryMetaDataList();
  }

  @Override
  public List<MagicData> createMagicListByCategory(String pCategoryName) {
    // The category name is passed through as given, including null.
    return MagicTest.createMagicListByCategory(pCategoryName);
  }

  @Override
  public MagicData getMagicData(String pMagicId) {
    return MagicTest.getMagicData(pMagicId);
  }


}
