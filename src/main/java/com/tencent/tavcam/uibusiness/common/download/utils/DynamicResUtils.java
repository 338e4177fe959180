package com.tencent.tavcam.uibusiness.common.download.utils;

// SKELETON-HC
public class DynamicResUtils {
}
