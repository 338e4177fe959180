package com.tencent.tavcam.uibusiness.config;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.uibusiness.common.ProcessUtils;

/**
 * Which process the camera's downloads run in: the app's main process.
 */
public class BusinessBridgeConfig {

    public static String getPublishProcessName() {
        return App.getContext() == null ? "" : App.getContext().getPackageName();
    }

    public static boolean isPublishProcess() {
        String name = getPublishProcessName();
        return TextUtils.isEmpty(name) || TextUtils.equals(name, ProcessUtils.myProcessName(App.getContext()));
    }
}
