/*
 * Holds one process-wide camera manager, which get() creates lazily and destroy() clears. create()
 * builds a new CameraRenderThread on every call, passing a HuaWeiTypeStrategy when
 * supportHwCameraKit() allows it. Only get() stores the result, so repeated get() calls return the
 * same instance until destroy().
 */
package com.tencent.cameracomponent.camera;

import com.tencent.lib_huawei_camera.HuaWeiTypeStrategy;
import com.tencent.tavcam.base.camera.ICameraKitManager;
import com.tencent.tavcam.base.common.log.Logger;

/**
 * 封装一个Camera初始化以及对外接口方法
 *
 */
public class CameraKitFactory {
    public static final String TAG = "CameraKitFactory";
    /**
     * volatile so that the unlocked read in get() sees an instance fully published by another
     * thread.
     */
    public static volatile ICameraKitManager mICameraKitManager;

    public static ICameraKitManager create() {
        if (supportHwCameraKit()) {
            Logger.i(TAG, "create, can use hw camera");
            return new CameraRenderThread(new HuaWeiTypeStrategy());
        } else {
            Logger.i(TAG, "create default camera");
            return new CameraRenderThread(null);
        }
    }

    /**
     * Only drops the shared reference. The manager's own teardown happens in its destroy(), which
     * calls this method.
     */
    public static synchronized void destroy() {
        if (mICameraKitManager != null) {
            mICameraKitManager = null;
        }
    }

    /**
     * 获取Camera操作对象
     */
    public static ICameraKitManager get() {
        if (mICameraKitManager == null) {
            synchronized (CameraKitFactory.class) {
                // Second check under the lock: two threads that both saw null in the first check
                // still create only one instance.
                if (mICameraKitManager == null) {
                    mICameraKitManager = create();
                }
            }
        }
        return mICameraKitManager;
    }

    public static boolean supportHwCameraKit() {
        return true;
    }

    public static synchronized boolean isDestroy() {
        return null == mICameraKitManager;
    }
}
