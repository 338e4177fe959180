package com.tencent.tavcam.base.render.protocol;

/**
 * What render nodes need to know of the camera: its horizontal field of view (degrees, -1 when
 * not known yet) and whether it is the front camera.
 */
public interface ICameraHandler {

    float getFov();

    boolean isFrontCamera();
}
