package com.tencent.tavcam.uibusiness.camera.beauty.vm;

// SKELETON-HC
public class MagicSelectorViewModel {
}
