package com.tencent.tavcam.base.render.brightness;

// SKELETON-HC
public class BrightnessHelper {
}
