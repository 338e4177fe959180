package com.tencent.tavcam.uibusiness.camera.utils;

// SKELETON-HC
public class MagicSelectorUtil {
}
