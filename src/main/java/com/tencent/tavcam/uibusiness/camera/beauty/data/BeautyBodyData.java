package com.tencent.tavcam.uibusiness.camera.beauty.data;

// SKELETON-HC
public class BeautyBodyData {
}
