package com.tencent.lightcamera.common;

import android.os.Build;

/**
 * The device maker, for camera choices that depend on it.
 */
public class ManufacturerUtils {

    /**
     * Whether the device maker is the given one (case ignored).
     */
    public static boolean isPhoneMatch(String manufacturer) {
        return manufacturer != null && manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
