package com.tencent.tavcam.uibusiness.common.utils;

// SKELETON-HC
public class SharedPreferencesUtils {
}
