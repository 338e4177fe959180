package com.tencent.qqlive.tvkplayer.api;

import android.os.Build;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.core.common.TPNativeLibraryLoader;

import app.player.wrapper2.device.HardwareCapability;

/**
 * 播放器能力检测
 *
 */
public class TVKPlayerCapability {

    /**
     * check if audio/video synchronization supported by device.
     *
     * @return true if synchronization is supported
     */
    public static boolean isSyncVideoTrackSupport() {
        boolean isSupportSync = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Sync support needs both the native library loaded and an API level at least the
        // configured minimum. The model no-support list is checked only after both pass; otherwise
        // the result stays false.
        if (TPNativeLibraryLoader.isLibLoaded() && sdkVersion >= TVKMediaPlayerConfig.PlayerConfig.sync_player_low_api.getValue()) {
            isSupportSync = true;

            if (isSupportSync) {
                // A device model found in the configured no-support list overrides the two checks
                // above.
                isSupportSync = !HardwareCapability.isModelInNoSupportList(TVKMediaPlayerConfig.PlayerConfig.sync_no_support_modle.getValue());
            }
        }

        return isSupportSync;
    }


    /**
     * check if render color mangement is supported. ie, with shader.
     * 
     * @return true is support render color management
     */
    public static boolean supportRenderColorManagement() {
        // Delegates entirely to the hardware capability probe and adds no config gate of its own.
        return HardwareCapability.isRenderColorManagementSupported();
    }

}
