package com.tencent.tavcam.picker.provider;

// SKELETON-HC
public class MediaDataProvider {
}
