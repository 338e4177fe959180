package com.tencent.tavcam.base.render.protocol;

/**
 * A node of the render chain: whether it can run on this device, and the camera it renders for.
 */
public interface INode extends INodeInteract {

    boolean available();

    void setCameraHandler(ICameraHandler cameraHandler);
}
