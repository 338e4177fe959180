package com.tencent.tavcam.ui.camera.view.tabview;

// SKELETON-HC
public class TabLayout {
}
