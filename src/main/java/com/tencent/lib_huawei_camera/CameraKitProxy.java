/*
 * Process-wide wrapper around the CameraKit instance. It is created lazily the first time
 * getInstance loads the Inner holder class, using LightCamera's context at that moment.
 */
package com.tencent.lib_huawei_camera;

import android.os.Handler;

import com.huawei.camera.camerakit.CameraKit;
import com.huawei.camera.camerakit.ModeStateCallback;
import com.tencent.lightcamera.capture.LightCamera;

public class CameraKitProxy {

    public final CameraKit mCameraKit;


    public void createMode(String modeId, int cameraId, ModeStateCallback callback, Handler handler) {
        mCameraKit.createMode(modeId, cameraId, callback, handler);
    }

    public ModeCharacteristicsProxy getModeCharacteristics(String modeId, int cameraId) {
        return new ModeCharacteristicsProxy(mCameraKit.getModeCharacteristics(modeId, cameraId));
    }

    public String[] getCameraIdList() {
        return mCameraKit.getCameraIdList();
    }

    /**
     * The other methods use mCameraKit without a null check, so this method is the gate;
     * HuaweiCreator consults it before any agent is created.
     */
    public boolean support() {
        return mCameraKit != null;
    }

    public static final class Inner {
        public static final CameraKitProxy INSTANCE = new CameraKitProxy();
    }

    public static CameraKitProxy getInstance() {
        return Inner.INSTANCE;
    }

    private CameraKitProxy() {
        mCameraKit = CameraKit.getInstance(LightCamera.getContext());
    }
}
