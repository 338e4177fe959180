/*
 * Runs a runtime-permission request for one listener at a time and reports the outcome.
 * requestPermission stores the listener and options, then checks each requested permission that
 * the app's manifest declares. If none is denied it reports success at once; otherwise it starts
 * PermActivity and keeps the denied list. Once an activity is passed to attachActivity, that list
 * is requested from the system, and onRequestPermissionsResult turns the answer into onGranted or
 * onDenied. Returning from the settings screen re-runs the check through onActivityResult, and
 * every finishing path closes the attached activity and drops the listener.
 */
package app.permission2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tencent.hobbycamera.perm.PermActivity;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.ui.common.view.dialog.DialogShowUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PermManager {
    public static final String TAG = "PermManager";

    public PermService permService;

    public Context context;

    /**
     * Held weakly so this manager does not keep the attached activity alive after it is destroyed.
     * Every use re-reads it and skips the work when it has been cleared.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Cleared by finishRequest, so any result that arrives after a request has ended is dropped by
     * the null checks.
     */
    public volatile PermListener listener;

    public PermOptions permOptions;

    /**
     * Refilled by every checkPermissions run and read by attachActivity as the list to ask the
     * system for.
     */
    public final List<String> deniedPermissions = new LinkedList<>(); //被拒绝的权限（一次）
    /**
     * Permissions declared in the manifest, loaded once in the constructor; checkPermissions
     * ignores any option that is not in this set.
     */
    public final Set<String> requestedPermissions = new HashSet<>(1); //申请的权限（全部）

    /**
     * Passed with the system request so onRequestPermissionsResult can recognise its own answer;
     * REQUEST_CODE_SETTINGS plays the same role for the settings screen in onActivityResult.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 56; //权限
    public static final int REQUEST_CODE_SETTINGS = 57;

    /**
     * If App supplies a null context, the manifest set stays empty and every later check returns
     * early.
     */
    public PermManager() {
        context = App.getContext();
        permService = new PermService();

        loadRequestedPermissions();
    }

    /**
     * Asks the system for the permissions that the last checkPermissions run found denied. With an
     * empty list, PermService only logs, so no result ever arrives.
     */
    public synchronized void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        boolean rationale = false;
        // The flag turns true at the first denied permission that needs a rationale, and the ||
        // then skips further queries. It is only logged, and the request below runs either way.
        for (String permission : deniedPermissions) {
            // 缓存于系统的权限请求被拒绝后会返回true
            if (rationale || permService.shouldShowRationale(activity, permission)) {
                rationale = true;
            }
        }

        Log.i(TAG, "rationale = " + rationale);
        requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]));
    }

    /**
     * Does nothing when no activity is attached or the activity has been garbage-collected.
     */
    private synchronized void requestPermissions(String[] permissions) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                permService.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
            }
        }
    }

    /**
     * Replaces any previous listener and options, so a request still waiting on the system reports
     * to the new listener.
     */
    public synchronized void requestPermission(PermOptions permOptions, PermListener listener) {
        setListener(listener);
        this.permOptions = permOptions;
        checkPermissions();
    }

    private synchronized void checkPermissions() {

        if(context == null){
            return;
        }

        // Cleared first so that a re-check after the settings screen starts from a fresh list.
        deniedPermissions.clear();

        // 版本判断(低于6.0)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
            if (listener != null) {
                listener.onGranted();
            }
            finishRequest();
            return;
        }

        // Example: the options hold CAMERA and RECORD_AUDIO and only CAMERA is in the manifest.
        // RECORD_AUDIO is skipped, and if CAMERA is granted the list stays empty and onGranted
        // fires.
        for (String permission : permOptions.getPermissions()) {
            if (requestedPermissions.contains(permission)) {
                int checkSelfPermission = permService.checkPermissionStatus(context, permission);
                Log.i(TAG, "checkSelfPermission = " + checkSelfPermission);
                // Only PERMISSION_DENIED counts. PermissionChecker's PERMISSION_DENIED_APP_OP is a
                // different value and is not added.
                if (checkSelfPermission == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                }
            }
        }

        if (deniedPermissions.isEmpty()) {
            Log.i(TAG, "mDeniedPermissions.isEmpty()");
            if (listener != null) {
                listener.onGranted();
            }
            finishRequest();
            return;
        }

        // The denied list is kept here; the system request happens only after an activity is
        // attached.
        startPermActivity();
    }


    /**
     * Closes the attached activity if it is still alive and drops the listener; activityRef itself
     * is kept.
     */
    private synchronized void finishRequest() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
        setListener(null);
    }

    @SuppressWarnings("unused")
    public synchronized void onRequestPermissionsResult(int requestCode,
                                                        String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                List<String> granted = new LinkedList<>();
                List<String> denied = new LinkedList<>();

                // Assumes grantResults has the same length as permissions, as the system supplies
                // them.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }

                // If both lists are empty, as the platform can deliver for an interrupted request,
                // neither branch runs: no callback fires and the activity stays open.
                if (!granted.isEmpty() && denied.isEmpty()) { // All permissions are granted
                    if (listener != null) {
                        listener.onGranted();
                    }
                    finishRequest();
                } else if (!denied.isEmpty()) { // Some permissions are denied
                    if (listener != null) {
                        listener.onDenied(denied);
                    }
                    finishRequest();
                }
            }
            break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener or options nothing can be reported, so the request is simply closed.
        // A return from settings re-runs the whole check, which may report success or start
        // PermActivity again.
        if (listener != null && permOptions != null) {
            switch (requestCode) {

                case REQUEST_CODE_SETTINGS:
                    checkPermissions();
                    break;
                default:
                    finishRequest();
                    break;
            }
        } else {
            finishRequest();
        }
    }

    /**
     * Writes under the PermListener class lock, not this instance's lock, and relies on the
     * volatile field for readers.
     */
    private void setListener(PermListener listener) {
        synchronized (PermListener.class) {
            this.listener = listener;
        }
    }

    /**
     * Shows the request message from the options, and its positive button asks the system for the
     * given permissions. No negative button is set, so dismissal depends on the cancel options
     * below.
     */
    private synchronized void showRequestDialog(final String[] permissions) {

        if (activityRef != null) {
            Activity activity = activityRef.get();
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(permOptions.getRequestMessage())
                    .setPositiveButton(permOptions.getPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions);
                        }
                    }).create();
            dialog.setCancelable(permOptions.isCancelable());
            dialog.setCanceledOnTouchOutside(permOptions.isCanceledOnTouchOutside());
            DialogShowUtils.show(dialog);
        }

    }

    /**
     * The negative button reports the given list to the listener and closes. The positive button
     * opens settings, whose return comes back to onActivityResult with REQUEST_CODE_SETTINGS.
     */
    private synchronized void showDeniedDialog(final List<String> deniedPermissions) {

        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(permOptions.getDeniedMessage())
                        .setNegativeButton(permOptions.getNegativeText(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if ((listener != null)) {
                                    listener.onDenied(deniedPermissions);
                                }
                                finishRequest();
                            }
                        }).setPositiveButton(permOptions.getSettingsText(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAppSettings();
                            }
                        }).create();

                dialog.setCancelable(permOptions.isCancelable());
                dialog.setCanceledOnTouchOutside(permOptions.isCanceledOnTouchOutside());
                DialogShowUtils.show(dialog);
            }
        }


    }

    /**
     * Tries up to three destinations in order: the page from SettingsIntentHelper when it says one
     * is needed and the intent resolves, this app's details page, then the list of all apps. Each
     * is started for result so that the return triggers a re-check.
     */
    private synchronized void openAppSettings() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {

                // 优先尝试定制的设置页面
                if (SettingsIntentHelper.needsSpecialSettings()) {
                    Intent intent = SettingsIntentHelper.buildSettingsIntent(activity);
                    if (SettingsIntentHelper.canResolve(activity, intent)) {
                        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                        return;
                    }
                }

                // 应用详情页不可用时退回到应用管理列表
                try {
                    activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + activity.getPackageName())), REQUEST_CODE_SETTINGS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    try {
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), REQUEST_CODE_SETTINGS);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * GET_PERMISSIONS fills PackageInfo.requestedPermissions with the manifest's declared
     * permissions. It is null when the manifest declares none, which leaves the set empty so that
     * every option is skipped.
     */
    private synchronized void loadRequestedPermissions() {

        if(context == null){
            return;
        }

        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mPackageInfo != null) {
            String[] requestedPermissions = mPackageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    this.requestedPermissions.add(permission);
                }
            }
        }
    }

    private synchronized void startPermActivity(){

        if(context == null){
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
        // context, which App's context may be.
        Intent intent = new Intent(context, PermActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
