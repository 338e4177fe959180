/*
 * Maps device index 1 to id 0, and every other index to 1.
 */
package com.tencent.lib_huawei_camera;

public class CameraIdConvert {
    public static int convertToHwCameraId(int deviceIndex) {
        return (deviceIndex == 1) ? 0 : 1;
    }
}
