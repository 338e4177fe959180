package com.tencent.tavcam.ui.camera.view;

// SKELETON-HC
public class CameraDeleteView {
}
