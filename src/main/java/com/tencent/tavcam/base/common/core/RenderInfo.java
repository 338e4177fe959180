package com.tencent.tavcam.base.common.core;

// SKELETON-HC
public class RenderInfo {
}
