/*
 * Starts a permission request for a PermissionFeature. It stores the given callback on the
 * feature, replacing any earlier one, even with the null passed by the two-argument overload. It
 * then hands the feature's id and permissions to PermissionUtil.checkAndRequest and returns that
 * result.
 */
package app.permission;

import android.content.Context;

public class PermissionRequests {
    public static boolean request(Context context, PermissionFeature feature) {
        return request(context, feature, null);
    }

    public static boolean request(Context context, PermissionFeature feature, PermissionFeature.PermissionCallback callback) {
        return request(context, feature, callback, true);
    }

    public static boolean request(Context context, PermissionFeature feature, PermissionFeature.PermissionCallback callback, boolean checkAll) {
        // Returns false without touching any callback.
        if (feature == null || context == null) {
            return false;
        }

        // The id is the absolute hash of the feature's name, the value findById matches when
        // callbacks and tips are looked up later.
        int permissionId = feature.getId();
        String[] permissions = feature.getPermissions();

        // 设置回调
        feature.setCallback(callback);

        // 开始申请权限
        return PermissionUtil.checkAndRequest(context, permissionId, checkAll, permissions);
    }

}
