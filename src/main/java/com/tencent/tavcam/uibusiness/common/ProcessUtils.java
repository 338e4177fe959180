package com.tencent.tavcam.uibusiness.common;

// SKELETON-HC
public class ProcessUtils {
}
