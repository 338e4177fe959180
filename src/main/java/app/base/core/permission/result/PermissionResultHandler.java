package app.base.core.permission.result;

import android.app.Activity;

import app.permission.PermissionHelper;

/**
 * Hands an activity's permission answer to the feature that asked (PermissionHelper).
 */
public class PermissionResultHandler {

    public static boolean handleRequestResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        return PermissionHelper.handleRequestResult(activity, requestCode, permissions, grantResults);
    }
}
