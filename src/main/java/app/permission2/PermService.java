/*
 * Thin wrapper over the androidx permission helpers that PermManager uses to check a permission,
 * request a set of them and query the rationale. The checker it uses depends on the device version
 * and the app's target SDK.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermService {

    public static final String TAG = "PermService";

    /**
     * On Android 6.0 or later with a target SDK of 6.0 or later, the runtime grant decides. A
     * lower target goes through PermissionChecker, which also reflects app-op restrictions. Below
     * 6.0, or when the package lookup fails, it falls back to ContextCompat.
     */
    public int checkPermissionStatus(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    Log.i(TAG, "targetSdkVersion >= Build.VERSION_CODES.M");
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ContextCompat.checkSelfPermission(context, permission);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode){
        if (activity != null) {
            // A null or empty array is only logged, so the caller receives no result callback.
            if (permissions != null && permissions.length > 0) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                Log.i(TAG, "requestPermissions ERR: permissions is empty");
            }
        }
    }

    public boolean shouldShowRationale(Activity activity, String permission){
        boolean shouldShowRational = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Log.i(TAG, "shouldShowRational = " + shouldShowRational);
        return shouldShowRational;
    }


}
