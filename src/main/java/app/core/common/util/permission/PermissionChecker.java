package app.core.common.util.permission;

import app.permission.PermissionFeature;

/**
 * Permission checks of the image screens; requests go through PermissionRequests.
 */
public class PermissionChecker {

    /**
     * The answer to a permission request: shows the configured tips unless overridden
     * (PermissionFeature.PermissionCallback).
     */
    public static class PermissionCallback extends PermissionFeature.PermissionCallback {
    }
}
