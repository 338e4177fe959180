package app.permission;

/**
 * Callbacks of the permission requests (PermissionRequests).
 */
public class CallbackManager {

    /**
     * The answer to a permission request: shows the configured tips unless overridden
     * (PermissionFeature.PermissionCallback).
     */
    public static class PermissionCallback extends PermissionFeature.PermissionCallback {
    }
}
