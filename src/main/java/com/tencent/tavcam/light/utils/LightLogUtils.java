package com.tencent.tavcam.light.utils;

// SKELETON-HC
public class LightLogUtils {
}
