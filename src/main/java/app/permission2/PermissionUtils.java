/*
 * Static helpers, plus a lazily built singleton that routes callback-style requests to one
 * PermManager. The static part checks permissions without any dialog flow and asks an activity or
 * fragment for only the permissions still denied. It also offers dialogs that send the user to
 * this app's settings for phone-state, storage, location and camera or audio access. The has…
 * helpers test a denied-permission list, and each show… dialog appears only over an Activity that
 * is neither finishing nor destroyed. All settings jumps go through openAppSettings.
 */
package app.permission2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.view.dialog.DialogShowUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 权限任务工具类
 */
public class PermissionUtils {
    public static final String TAG = "Perm";

    // 48小时
    public static final long REQUEST_PERMISSION_INTERVAL = 172800000L;

    public static final String KEY_REQUEST_PERMISSION_TIME = "request_permission_time";

    public static HashMap<String, Long> requestPermissionTimes = new HashMap<>();

    public static volatile PermissionUtils INSTANCE;

    /**
     * Double-checked locking: the volatile INSTANCE lets the second null check, inside the lock,
     * see a fully built object, so this method creates only one PermManager. The public
     * constructor can still create others.
     */
    public static PermissionUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (PermissionUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PermissionUtils();
                }
            }
        }
        return INSTANCE;
    }

    public final PermManager permManager;

    public PermissionUtils() {
        permManager = new PermManager();
    }

    /**
     * A null options or listener is logged as an error and dropped, and the listener is then never
     * called.
     */
    public void requestPermission(PermOptions permOptions, PermListener listener) {
        if (permOptions == null) {
            Logger.e(TAG, new NullPointerException("PermOptions is null..."));
            return;
        }

        if (listener == null) {
            Logger.e(TAG, new NullPointerException("PermListener is null..."));
            return;
        }

        permManager.requestPermission(permOptions, listener);
    }

    public PermManager getPermManager() {
        return permManager;
    }

    /**
     * Varargs front for checkPermission; a call with no arguments passes an empty array and yields
     * true.
     */
    public static boolean checkPermissions(String... permission) {
        return checkPermission(permission);
    }

    /**
     * An empty array returns true. Any code from checkPermissionStatus other than
     * PackageManager.PERMISSION_GRANTED counts as a refusal and adds the permission to the
     * list.
     */
    public static boolean checkPermission(String[] permissions) {

        // A null array counts as not granted, unlike an empty one.
        if (permissions == null) {

            Logger.e(TAG, "checkPermission permissions is null");

            return false;
        }

        List<String> deniedPermissions = new LinkedList<>();
        for (String permission : permissions) {

            // Example: for {CAMERA, ""}, the empty string is reported GRANTED by
            // checkPermissionStatus, so the result depends on CAMERA alone.
            if (checkPermissionStatus(App.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions.size() <= 0;
    }


    /**
     * A null context or empty name returns GRANTED without asking the system. Below 6.0, or with a
     * target SDK of 6.0 or later, ContextCompat decides. A lower target on 6.0 or later goes
     * through PermissionChecker, which can also return PERMISSION_DENIED_APP_OP. The target SDK
     * comes from getApplicationInfo, so no package lookup can fail.
     */
    public static int checkPermissionStatus(Context context, String permission) {
        if (context != null && !TextUtils.isEmpty(permission)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(context, permission);
            } else {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when nothing is denied. Otherwise the fragment requests only the denied
     * permissions, the method returns false, and the answer reaches the fragment's
     * onRequestPermissionsResult under requestCode. The activity is used only for its application
     * context, and an app-op denial does not count as denied here.
     */
    public static boolean requestPermissionsFromFragment(Fragment fragment, Activity activity, String[] permissions, int requestCode) {
        Context context = activity.getApplicationContext();
        List<String> deniedPermissions = new LinkedList<>();
        for (String permission : permissions) {
            if (checkPermissionStatus(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() > 0) {
            fragment.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }


    /**
     * Uses the same filtering as the fragment version but asks the activity. The framework method
     * exists only from Android 6.0, so on older devices nothing is requested, though false is
     * still returned when a check reported a denial.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        Context context = activity.getApplicationContext();
        List<String> deniedPermissions = new LinkedList<>();
        for (String permission : permissions) {
            if (checkPermissionStatus(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }

            return false;

        } else {

            return true;
        }
    }


    /************************* 设备信息权限 ***************************/

    public static final int REQUEST_CODE_193 = 193;

    /**
     * Returns false for a null list.
     */
    public static boolean hasPhoneStatePermission(List<String> deniedPermissions) {
        return deniedPermissions != null
                && deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The dialog is built for any non-null context but is shown only over an Activity that is
     * neither finishing nor destroyed. The negative button only dismisses it, and the positive
     * button opens this app's settings.
     */
    public static void showPhoneStateDialog(final Context context) {
        if (context == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您尚未开启获取设备信息权限，功能无法正常使用")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                }).create();

        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                DialogShowUtils.show(dialog);
            }
        }
    }
    /************************* 设备信息权限(结束) ***************************/

    /************************* 存储权限 ***************************/

    public static final int REQUEST_CODE_194 = 194;

    public static final int REQUEST_CODE_195 = 195;

    /**
     * Returns true when either storage permission is in the list, and false for a null list.
     */
    public static boolean hasStoragePermission(List<String> deniedPermissions) {
        return deniedPermissions != null
                && (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                || deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Follows the same rules as showPhoneStateDialog: it is shown only over a live Activity, and
     * its positive button opens settings.
     */
    public static void showStorageDialog(final Context context) {

        if (context == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您尚未开启存储权限，功能无法正常使用")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                }).create();

        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                DialogShowUtils.show(dialog);
            }
        }
    }

    /**
     * Like showStorageDialog, but the negative button also finishes the host activity if it is
     * still live.
     */
    public static void showStorageDialogAndFinish(final Context context) {

        if (context == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您尚未开启存储权限，功能无法正常使用")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (context != null && context instanceof Activity
                                && !((Activity) context).isFinishing()
                                && !((Activity) context).isDestroyed()) {
                            ((Activity) context).finish();
                        }
                    }
                }).setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                }).create();

        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                DialogShowUtils.show(dialog);
            }
        }
    }

    /**
     * Returns early for a finishing or destroyed activity. It uses plain startActivity, so unlike
     * PermManager no result comes back. The order is the SettingsIntentHelper page when needed and
     * resolvable, then this package's details page, then the app list; a failure there is only
     * printed.
     */
    public static void openAppSettings(Context context) {

        if (context == null) {
            return;
        }

        if (activityFinishing(context)) return;

        // 优先尝试定制的设置页面
        if (SettingsIntentHelper.needsSpecialSettings()) {
            Intent intent = SettingsIntentHelper.buildSettingsIntent(context);
            if (SettingsIntentHelper.canResolve(context, intent)) {
                context.startActivity(intent);
                return;
            }
        }

        // 应用详情页不可用时退回到应用管理列表
        try {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * A non-Activity context never counts as finishing.
     */
    private static boolean activityFinishing(Context context) {

        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return true;
            }
        }

        return false;
    }

    /************************* 存储权限(结束) ****************************/


    /************************* 定位权限 ***************************/

    public static final int REQUEST_CODE_196 = 196;

    /**
     * When finish is true, either button closes the host activity. On the positive path settings
     * start first and the activity finishes after, and that path also checks that the activity is
     * not already finishing or destroyed.
     */
    public static void showLocationDialog(final Context context, final boolean finish) {
        if (context == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您尚未开启定位权限，功能无法正常使用")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish && context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);

                        if (finish) {
                            if (context != null && context instanceof Activity
                                    && !((Activity) context).isFinishing()
                                    && !((Activity) context).isDestroyed()) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }).create();

        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                DialogShowUtils.show(dialog);
            }
        }
    }

    /************************* 定位权限(结束) ****************************/


    /************************* 摄像头&麦克风权限 ***************************/

    public static final int REQUEST_CODE_197 = 197;

    public static final int REQUEST_CODE_198 = 198;

    /**
     * Returns true when CAMERA or RECORD_AUDIO is in the list, and false for a null list.
     */
    public static boolean hasCameraOrAudioPermission(List<String> deniedPermissions) {
        boolean result = false;
        if (deniedPermissions != null) {
            boolean camera = deniedPermissions.contains(Manifest.permission.CAMERA);
            boolean audio = deniedPermissions.contains(Manifest.permission.RECORD_AUDIO);
            // 摄像头或麦克风权限任意一个被拒绝即返回true
            if (camera || audio) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shown only over a live Activity. The negative button just dismisses the dialog, and the
     * positive button opens this app's settings.
     */
    public static void showCameraAudioDialog(final Context context) {
        if (context == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您尚未开启拍摄录音权限，功能无法正常使用")
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("开启权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                }).create();

        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                DialogShowUtils.show(dialog);
            }
        }
    }

    /************************* 摄像头&麦克风权限(结束) ***************************/

}
