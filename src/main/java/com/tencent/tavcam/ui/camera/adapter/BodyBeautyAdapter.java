package com.tencent.tavcam.ui.camera.adapter;

// SKELETON-HC
public class BodyBeautyAdapter {
}
