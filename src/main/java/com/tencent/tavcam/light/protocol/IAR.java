/*
 * Declares the AR and 3D model controls a node exposes: animation pause, resume and registration,
 * touch scale and rotation, hit tests and position queries that answer through callbacks, and
 * per-frame AR data.
 */
package com.tencent.tavcam.light.protocol;

import java.util.List;

import org.light.CameraController;
import org.light.bean.ArFrameInfo;

public interface IAR {
    void resume3DAnimation();
    void pause3DAnimation();
    void setHitTestAfterUnprojection(float[] data);
    void getFilamentAssetPosition(CameraController.FilaPositionCallback callback);
    void getHitTestFilamentAssets(float[] data, CameraController.HitTestFilaCallback callback);
    void updateTouchScale(float scale);
    void updateTouchRotate(float[] data);
    void rotateArModelToFront(int degree);
    void setARFrameInfo(ArFrameInfo arFrameInfo);
    void register3DAnimation(List<String> keys);

}
