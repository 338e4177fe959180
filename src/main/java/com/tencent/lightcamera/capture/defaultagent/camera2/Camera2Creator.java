/*
 * Decides whether the Camera2 agent can be used on this device and builds it. The device must run
 * SDK 23 or later, must not be on the compatibility list that forbids Camera2, and must report a
 * FULL or LEVEL_3 hardware level.
 */
package com.tencent.lightcamera.capture.defaultagent.camera2;

import android.Manifest;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Handler;

import com.tencent.lightcamera.capture.agent.ICameraAgent;
import com.tencent.lightcamera.capture.agent.ICameraAgentCreator;
import com.tencent.lightcamera.capture.camerastrategy.CameraCompatible;
import com.tencent.lightcamera.capture.camerastrategy.CameraCompatibleConfig;
import com.tencent.lightcamera.common.LightCameraLog;

import java.util.ArrayList;
import java.util.List;

public class Camera2Creator implements ICameraAgentCreator {

    public final static String TAG = "Camera2Creator";

    @Override
    public List<String> needCheckDevicePermission() {
        // A new list is built on each call, so callers may change it freely.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }

    @Override
    public boolean isCameraCanCreate() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK  >= 23
        if (sdk < 23) {
            LightCameraLog.i(TAG, 1, "[Camera2]supportCamera2 return false");
            return false;
            // camera2黑名单机型
        } else if (CameraCompatible.isFoundProduct2(CameraCompatibleConfig.KEY.KEY_NEED_FORBID_CAMERA2)) {

            LightCameraLog.i(TAG, 1, "[Camera2]supportCamera2 return false, black device model");
            return false;
        } else {// 根据硬件信息判断是否支持 SDK>=23
            // The level comes from Camera2Control's device probe; LIMITED, LEGACY or any other
            // value rejects Camera2.
            int level = Camera2Control.initCamera2SupportLevel();
            boolean ret = level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                    || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3;
            LightCameraLog.i(TAG, 1, "[Camera2]supportCamera2 result:" + ret);
            return ret;
        }
    }

    @Override
    public ICameraAgent createAgent(Handler handler) {
        return new Camera2Agent(handler);
    }


}
