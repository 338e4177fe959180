package com.tencent.tavcam.ui.camera.guestures;

// SKELETON-HC
public class GestureDetectorHelper {
}
