package com.tencent.tavcam.base.common.utils;

// SKELETON-HC
public class IOUtils {
}
