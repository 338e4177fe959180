// Stand-in for the camera SDK's com.tencent.ttpic.baseutils.device.DeviceInstance: the device model.
package com.tencent.ttpic.baseutils.device;

import android.os.Build;

public class DeviceInstance {
    private static final DeviceInstance INSTANCE = new DeviceInstance();

    public static DeviceInstance getInstance() {
        return INSTANCE;
    }

    /**
     * Maker and model, e.g. "Google_Pixel 4".
     */
    public String getDeviceName() {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }
}
