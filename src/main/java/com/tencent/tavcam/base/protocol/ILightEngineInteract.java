package com.tencent.tavcam.base.protocol;

import android.content.Context;

import com.tencent.lightcamera.capture.LightCamera.CameraAutoFocusCallBack;
import com.tencent.tavcam.base.protocol.component.IComponent;

/**
 * What callers do with a camera engine: set it up on a GL view with its components, reach a
 * component, run work on the GL thread, start and stop the preview, focus.
 */
public interface ILightEngineInteract {

    void init(Context appContext, ILightEngineLifeCircleManager renderThread, IComponentFactory componentFactory);

    <T extends IComponent> T getComponent(Class<? extends T> componentClass);

    void queueEvent(Runnable runnable);

    void requestRender();

    void startPreview();

    void stopPreview();

    void requestCameraFocus(float x, float y);

    void setCameraAutoFocusListener(CameraAutoFocusCallBack callBack);
}
