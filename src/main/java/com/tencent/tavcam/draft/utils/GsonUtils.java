package com.tencent.tavcam.draft.utils;

// SKELETON-HC
public class GsonUtils {
}
