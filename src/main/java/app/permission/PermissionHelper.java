package app.permission;

import android.app.Activity;
import android.content.Context;

/**
 * Entry of the runtime permission flow for screens: ask for the permissions of a feature (with
 * its prompts) and hand the system's answer back to the feature's callback.
 */
public final class PermissionHelper {

    /**
     * A feature's callback: granted, denied, denied for good (each with the feature id).
     */
    public static class Callback extends PermissionFeature.PermissionCallback {
    }

    private PermissionHelper() {
    }

    /**
     * True when the permissions are granted already; otherwise they are asked for and callback
     * hears the answer.
     */
    public static boolean checkAndRequest(Context context, PermissionFeature feature,
            PermissionFeature.PermissionCallback callback) {
        return PermissionRequests.request(context, feature, callback);
    }

    /**
     * From Activity.onRequestPermissionsResult: passes the answer to the feature that asked.
     */
    public static boolean handleRequestResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        return PermissionUtil.handleRequestResult(activity, requestCode, permissions, grantResults);
    }
}
