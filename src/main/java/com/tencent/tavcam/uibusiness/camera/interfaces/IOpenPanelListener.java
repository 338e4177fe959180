package com.tencent.tavcam.uibusiness.camera.interfaces;

/**
 * Asked to open one of the camera's panels (filters, beauty, magic, music...), by its number.
 */
public interface IOpenPanelListener {

    void onOpenPanel(int panelType);
}
