package com.tencent.tavcam.picker.utils;

// SKELETON-HC
public class TimeFormatUtil {
}
