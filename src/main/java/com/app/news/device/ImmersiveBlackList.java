package com.app.news.device;

import app.device.ImmersiveBlackListUtils;

/**
 * Devices on which the immersive status bar is not used.
 */
public class ImmersiveBlackList {

    public static boolean isInBlackList() {
        return ImmersiveBlackListUtils.isInImmersiveBlackList();
    }
}
