package com.tencent.tavcam.uibusiness.camera.interfaces;

// SKELETON-HC
public interface IOpenPanelListener {
}
