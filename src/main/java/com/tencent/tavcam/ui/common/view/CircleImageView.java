package com.tencent.tavcam.ui.common.view;

// SKELETON-HC
public class CircleImageView {
}
