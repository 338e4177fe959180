package app.platform.common.utils.permission;

import app.permission.PermissionFeature;

/**
 * Permission handling of the live image screens; requests go through PermissionRequests.
 */
public class PermissionHandler {

    /**
     * The answer to a permission request: shows the configured tips unless overridden
     * (PermissionFeature.PermissionCallback).
     */
    public static class PermissionCallback extends PermissionFeature.PermissionCallback {
    }
}
