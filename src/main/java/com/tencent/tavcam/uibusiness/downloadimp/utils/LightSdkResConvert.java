package com.tencent.tavcam.uibusiness.downloadimp.utils;

// SKELETON-HC
public class LightSdkResConvert {
}
