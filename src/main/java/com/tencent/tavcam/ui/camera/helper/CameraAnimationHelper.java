package com.tencent.tavcam.ui.camera.helper;

// SKELETON-HC
public class CameraAnimationHelper {
}
