package com.tencent.tavcam.picker;

// SKELETON-HC
public class MediaPickerManager {
}
