/*
 * Supplies filter items by returning the static list FilterDataTest.sFilterDescBeans itself, so
 * every caller shares that one list instance.
 */
package com.tencent.tavcam.ui.camera.config;

import com.tencent.tavcam.ui.test.FilterDataTest;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyFilterDataFactory;

import java.util.List;

public class BeautyFilterDataFactory implements IBeautyFilterDataFactory {

  @Override
  public List<FilterData> getData() {
    return FilterDataTest.sFilterDescBeans;
  }
}
