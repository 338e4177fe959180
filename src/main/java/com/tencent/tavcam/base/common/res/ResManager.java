package com.tencent.tavcam.base.common.res;

// SKELETON-HC
public class ResManager {
}
