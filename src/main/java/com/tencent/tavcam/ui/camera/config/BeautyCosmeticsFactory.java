/*
 * Supplies cosmetics items by handing back whatever CosmeticsDataTest.createTestData returns, with
 * no state or checks of its own.
 */
package com.tencent.tavcam.ui.camera.config;

import com.tencent.tavcam.ui.test.CosmeticsDataTest;
import com.tencent.tavcam.uibusiness.camera.beauty.data.CosmeticData;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyCosmeticsDataFactory;

import java.util.List;

public class BeautyCosmeticsFactory implements IBeautyCosmeticsDataFactory {

  @Override
  public List<CosmeticData> getData() {
    return CosmeticsDataTest.createTestData();
  }
}
