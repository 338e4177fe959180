/*
 * Forwards an open flag, the ExposureHelper lookup and a reset to static members of
 * PermissionPromptDialog, adding no logic of its own.
 */
package app.color;

import app.album.detail.ExposureHelper;

/**
 * 曝光工具的静态入口：设置开关、获取工具实例及重置。
 */
public class TrackerFacade {

    /**
     * 设置开关状态。
     */
    public static void setOpen(boolean open) {
        PermissionPromptDialog.open = open;
    }

    /**
     * 获取曝光工具实例。
     */
    public static ExposureHelper getTool() {
        return PermissionPromptDialog.getExposureHelper();
    }

    /**
     * 重置曝光工具。
     */
    public static void trackReset() {
        PermissionPromptDialog.reset();
    }
}
