package com.tencent.tavcam.ui.camera.guestures;

// SKELETON-HC
public interface GestureListener {
}
