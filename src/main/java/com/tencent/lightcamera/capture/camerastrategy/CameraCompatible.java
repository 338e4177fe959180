package com.tencent.lightcamera.capture.camerastrategy;

import android.os.Build;

import java.util.List;

/**
 * Whether this device model is listed for a camera workaround.
 */
public class CameraCompatible {

    public static boolean isFoundProduct2(String key) {
        List<String> products = CameraCompatibleConfig.PRODUCTS.get(key);
        if (products == null || Build.MODEL == null) {
            return false;
        }
        for (String product : products) {
            if (product.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
}
