package com.tencent.tavcam.ui.common.view.tablayout;

// SKELETON-HC
public class HorizontalTabLayout {
}
