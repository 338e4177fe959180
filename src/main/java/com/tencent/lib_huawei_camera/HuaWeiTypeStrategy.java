/*
 * Chooses the camera agent type handed to the base strategy: HUAWEI_CAMERA when the agent factory
 * supports it, otherwise the type that getDefaultType picks.
 */
package com.tencent.lib_huawei_camera;

import com.tencent.lightcamera.capture.LightCameraAgentFactory;
import com.tencent.lightcamera.capture.camerastrategy.CameraTypeStrategy;
import com.tencent.lightcamera.capture.defaultagent.AND_CAMERA_VER;

/**
 * 相机类型策略：
 * <p>
 * 支持华为相机时使用华为相机，否则使用默认相机类型
 */
public class HuaWeiTypeStrategy extends CameraTypeStrategy {

    static {
        // Runs when the class is initialized, before any constructor, so the HUAWEI_CAMERA creator
        // is already registered when the constructor queries support.
        LightCameraAgentFactory.getInstance().registerCameraAgent(HuaweiCameraAgent.HUAWEI_CAMERA, new HuaweiCreator());
    }

    public HuaWeiTypeStrategy() {
        super(LightCameraAgentFactory.getInstance().isSupportCameraType(HuaweiCameraAgent.HUAWEI_CAMERA) ? HuaweiCameraAgent.HUAWEI_CAMERA : getDefaultType());
    }

    /**
     * 默认相机类型：支持 Camera2 时用 Camera2，否则用 Camera1
     */
    public static String getDefaultType() {
        AND_CAMERA_VER defaultType = null;
        if (LightCameraAgentFactory.getInstance().isSupportCameraType(AND_CAMERA_VER.CAMERA2.VALUE)) {
            defaultType = AND_CAMERA_VER.CAMERA2;
        } else {
            defaultType = AND_CAMERA_VER.CAMERA1;
        }
        return defaultType.VALUE;
    }
}
