package com.tencent.tavcam.base.common;

// SKELETON-HC
public class Size {
}
