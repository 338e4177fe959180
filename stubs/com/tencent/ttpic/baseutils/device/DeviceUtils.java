// Stand-in for the camera SDK's com.tencent.ttpic.baseutils.device.DeviceUtils: network, storage and screen facts.
package com.tencent.ttpic.baseutils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the external storage (the app's files folder on it) has room for the given bytes.
     */
    public static boolean isExternalStorageSpaceEnough(Context context, long bytes) {
        try {
            java.io.File dir = context != null ? context.getExternalFilesDir(null) : null;
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory();
            }
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() > bytes;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
