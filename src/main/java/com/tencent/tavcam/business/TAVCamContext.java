/*
 * Startup hook that passes the Android context to the Light SDK utilities, then to LightCamera.
 */
package com.tencent.tavcam.business;

import android.content.Context;

import com.tencent.lightcamera.capture.LightCamera;
import com.tencent.tavcam.light.utils.LightSDKUtils;

/**
 * 上下文
 */
public class TAVCamContext {

    public static void init(Context context) {
        LightSDKUtils.init(context);

        LightCamera.setAppContext(context);
    }
}
