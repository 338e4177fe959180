/*
 * Creator registered for the HUAWEI_CAMERA agent type. It builds a new HuaweiCameraAgent on each
 * createAgent call, and tells the factory whether that agent may be created and which permissions
 * to check.
 */
package com.tencent.lib_huawei_camera;

import android.Manifest;
import android.os.Build;
import android.os.Handler;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.lightcamera.capture.agent.ICameraAgent;
import com.tencent.lightcamera.capture.agent.ICameraAgentCreator;
import com.tencent.lightcamera.common.LightCameraLog;
import com.tencent.lightcamera.common.ManufacturerUtils;
import com.tencent.lightcamera.permission.CameraPermission;

import java.util.ArrayList;
import java.util.List;

public class HuaweiCreator implements ICameraAgentCreator {

    public static final String TAG = "HuaweiCreator";

    public static final String MANUFACTURER_HUAWEI = "HUAWEI";

    @Override
    public ICameraAgent createAgent(Handler handler) {
        return new HuaweiCameraAgent(handler);
    }

    @Override
    public boolean isCameraCanCreate() {
        // All four checks must pass: the manufacturer matches MANUFACTURER_HUAWEI, the SDK level
        // is above LOLLIPOP_MR1 (API 23 or newer), camera and audio permission are granted, and
        // CameraKitProxy holds a CameraKit instance.
        boolean isHwPhone = ManufacturerUtils.isPhoneMatch(MANUFACTURER_HUAWEI);
        boolean isHighThanL = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
        boolean hasPermission = CameraPermission.hasCameraAndAudioPermission(LightCamera.getContext());
        boolean isSDKSupport = CameraKitProxy.getInstance().support();
        LightCameraLog.i(TAG, "supportHwCamera, " + " isHwPhone = " + isHwPhone + " isHighThanL " + isHighThanL +
                " hasPermission " + hasPermission + " isSDKSupport = " + isSDKSupport);
        return isHwPhone && isHighThanL && hasPermission && isSDKSupport;
    }

    @Override
    public List<String> needCheckDevicePermission() {
        // Returns a new list on each call, holding the camera, external storage write and audio
        // recording permissions.
        List<String> needPermission = new ArrayList<>();
        needPermission.add(Manifest.permission.CAMERA);
        needPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        needPermission.add(Manifest.permission.RECORD_AUDIO);
        return needPermission;
    }
}
