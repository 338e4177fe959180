package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import app.common.log.Log2;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 权限请求的帮助工具类
 *
 * The "ForTarget" variants take the app's targetSdkVersion into account:
 * below 23 the check goes through {@link PermissionChecker#checkSelfPermission(Context, String)} instead of
 * {@link Context#checkSelfPermission(String)}.
 * </pre>
 */
public class PermissionUtil {

    // 各种权限的标志
    /**
     * 获取IMEI号
     */
    public static final String GET_IMEI = "GetIMEI";
    /**
     * 下载图片
     */
    public static final String DOWNLOAD_PICTURE = "DownloadPicture";
    /**
     * 评论发布位置
     */
    public static final String COMMENT_PUBLISH_LOCATION = "CommentPublishLocation";
    /**
     * 附近评论
     */
    public static final String NEARBY_COMMENT = "NearbyComment";
    /**
     * 录音
     */
    public static final String ROSE_RECORD_VOICE = "RoseRecordVoice";
    /**
     * 录制视频
     */
    public static final String ROSE_RECORD_VIDEO = "RoseRecordVideo";
    /**
     * 支付
     */
    public static final String MIDAS_PAY = "MidasPay";


    /**
     * recycle the request info
     *
     * @param featureId the id of this request
     */
    public static void releaseRequest(int featureId) {

        removeRequest(featureId);

    }

    // listener callback methods

    /**
     * notify the result with true
     *
     * @param featureId the feature id
     */
    public static void notifyGranted(int featureId) {

        // A callback fires at most once: it is cleared right after it runs, so a later result for
        // the same id falls back to the default tip.
        PermissionFeature.PermissionCallback callback = PermissionFeature
                .getCallback(featureId);

        // no callback registered, show the default tip
        if (callback == null) {
            PermissionDialogs.showGrantTip(featureId);
        } else {
            callback.onPermissionGrant(featureId);
            PermissionFeature.resetCallback(featureId);
        }
    }

    /**
     * clear the callback registered for this id
     *
     * @param featureId id
     */
    public static void removeRequest(int featureId) {

        // Only the registered callback is dropped; any system dialog already showing still
        // delivers its result, which then goes to the default tips.
        PermissionFeature.resetCallback(featureId);

    }

    /**
     * notify the result with false
     *
     * @param requestId the id
     */
    public static void notifyDenied(int requestId) {

        // Same one-shot rule as notifyGranted; without a callback only the default denied tip is
        // shown.
        PermissionFeature.PermissionCallback callback = PermissionFeature
                .getCallback(requestId);

        // no callback registered, show the default tip

        if (callback == null) {
            PermissionDialogs.showDeniedTip(requestId);
        } else {

            callback.onPermissionDenied(requestId);
            PermissionFeature.resetCallback(requestId);
        }

    }

    /**
     * check current permissions with {@link Context#checkSelfPermission(String)}
     *
     * @param context     the context
     * @param permissions 权限组
     * @return 是否全部获取
     * @see #hasPermissionsForTarget(Context, String...)
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        // return directly if the SDK_INT version is < 23, do not need to check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        if (context == null) {
            AppLog.error(TAG, "调用 PermissionUtil.checkSelfPermissions 时，传入了空的context");
            return true;
        }

        if (permissions == null || permissions.length < 1)
            return true;

        // check each permission of the group
        for (String permission : permissions) {

            try {

                // Any exception from the check counts as not granted, so a failure here never
                // reports access that was not confirmed.
                int permissionResult = context.checkSelfPermission(permission);

                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    continue;
                } else {
                    AppLog.error(TAG, "存在未获取的权限：" + permissionLabel(permission));
                    return false;
                }

            } catch (Throwable t) {

                return false;

            }

        }

        AppLog.error(TAG, "权限均已获取");

        return true;

    }

    /**
     * Used by the non-target methods; the ForTarget methods log under "PermissionInfo".
     */
    private static final String TAG = "permission";

    /**
     * check and request for the permissions, taking the target SDK version into account
     * <br>
     * <br>若未拥有权限且 context 为 Activity，将尝试发起权限请求；若需要说明，显示说明弹出框
     * <br>若需要给予必要的理由，isNeedExplainPermissionToAccess 传入true，否则可以传入false
     *
     * @param context                         context
     * @param requestId                       unique request id
     * @param isNeedExplainPermissionToAccess 为true表示可能弹出说明框
     * @param permissions                     all permission to request
     * @return 是否拥有权限
     */
    public static boolean checkAndRequestForTarget(Context context, int requestId,
                                                 boolean isNeedExplainPermissionToAccess, String... permissions) {

        // Returns false while a request is in flight; the outcome arrives later through
        // handleRequestResult with the same requestId.
        boolean hasPermission = hasPermissionsForTarget(context, permissions);

        if (hasPermission) {
            // remove the request if previously added
            removeRequest(requestId);
            return true;
        }

        // request permission here
        if (context instanceof Activity)
            requestWithRationaleForTarget((Activity) context, requestId,
                    isNeedExplainPermissionToAccess, permissions);

        return false;

    }

    public static boolean checkAndRequest(Context context, int requestId,
                                          boolean isNeedExplainPermissionToAccess, String... permissions) {

        boolean hasPermission = hasPermissions(context, permissions);

        if (hasPermission) {
            // remove the request if previously added
            removeRequest(requestId);
            return true;
        }

        // request permission here
        if (context instanceof Activity)
            requestWithRationale((Activity) context, requestId,
                    isNeedExplainPermissionToAccess, permissions);

        return false;

    }

    public static boolean hasPermissionsForTarget(Context context, String... permissions) {
        // return directly if the SDK_INT version is < 23, do not need to check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        if (context == null) {
            AppLog.error("PermissionInfo", "调用 PermissionUtil.checkSelfPermissions 时，传入了空的context");

            return true;
        }

        if (permissions == null || permissions.length < 1)
            return true;

        int targetVersion;
        try {
            // Read on every call, so a check inside a loop looks up the package info once per
            // permission.
            targetVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo
                    .targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the lookup fails the target is treated as 19, below 23, so the else branch below
            // is taken for every permission.
            targetVersion = Build.VERSION_CODES.KITKAT;
        }

        // check each permission of the group
        for (String permission : permissions) {

            int result;
            if (targetVersion >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission);
            } else {
                result = PermissionChecker.checkSelfPermission(context, permission);
            }

            if (result != PackageManager.PERMISSION_GRANTED) {
                AppLog.error("PermissionInfo", "存在未获取的权限：" + permissionLabel(permission));

                return false;
            }
        }

        AppLog.error("PermissionInfo", "权限均已获取");

        return true;

    }

    /**
     * call back with the request permission result
     *
     * @param activity     activity
     * @param requestId    request id
     * @param permissions  the permission
     * @param grantResults the grant result
     * @return if Granted
     */
    public static boolean handleRequestResult(Activity activity, int requestId,
                                              String[] permissions, int[] grantResults) {

        for (int index = 0; index < permissions.length; index++) {
            // Indexes grantResults by the position in permissions; both arrays come from the same
            // system result.
            AppLog.error("permission", "收到请求结果：" + permissionLabel(permissions[index]) + "，获取成功？：" + (grantResults[index] == PackageManager.PERMISSION_GRANTED));
        }

        //所有权限均获取成功
        boolean granted = allGranted(grantResults);

        // Paired with the false set when a request starts; marks that the system answered.
        PermissionState.resultReceived = true;

        if (granted) {
            // if all are granted, call back to true
            notifyGranted(requestId);
        } else {

            // check if should show rational
            boolean shouldShowRationale = shouldShowRationale(activity,
                    permissions);

            // A denial that may still be explained goes to notifyDenied; when no rationale is
            // offered any more, as after "Don't ask again", the settings path is taken.
            if (shouldShowRationale) {
                notifyDenied(requestId);

            } else {

                // callback for show dialog to jump to the setting page
                handleDeniedForever(activity, requestId);

            }
        }

        return granted;

    }

    public static void handleDeniedForever(Activity activity, int requestId) {

        // Unlike notifyDenied there is no default tip here: without a registered callback nothing
        // is shown.
        PermissionFeature.PermissionCallback callback = PermissionFeature
                .getCallback(requestId);

        // we are not previous added the request,so ignore it
        if (callback == null)
            return;

        if (callback != null) {

            // if does not override
            if (!callback.onPermissionDeniedForever(requestId)) {

                // show dialog to ask for go to the setting panel
                PermissionDialogs.showSettingsDialog(activity, requestId);

            }

            PermissionFeature.resetCallback(requestId);
        }

    }

    /**
     * request the missing permissions, showing a rationale dialog first when needed
     */
    public static void requestWithRationaleForTarget(final Activity activity, final int requestId,
                                                   boolean isNeedExplainPermissionToAccess, final String... permissions) {

        // indicate that we have requested
        PermissionState.resultReceived = false;

        // should show rationale
        if (!shouldShowRationale(activity, permissions)
                || !isNeedExplainPermissionToAccess) {
            requestMissingForTarget(activity, requestId, permissions);
        } else {// show rationale dialogs
            // Confirming requests the missing permissions, declining reports a denial, and
            // cancelling only drops the callback without notifying it.
            PermissionDialogs.showPermissionRationale(activity, requestId,

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            requestMissingForTarget(activity, requestId, permissions);

                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            notifyDenied(requestId);

                        }
                    }, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            releaseRequest(requestId);
                        }
                    });
        }

    }

    public static void requestWithRationale(final Activity activity, final int requestId,
                                            boolean isNeedExplainPermissionToAccess, final String... permissions) {

        // indicate that we have requested
        PermissionState.resultReceived = false;

        // should show rationale
        if (!shouldShowRationale(activity, permissions)
                || !isNeedExplainPermissionToAccess) {
            requestMissing(activity, requestId, permissions);
        } else {// show rationale dialogs
            PermissionDialogs.showPermissionRationale(activity, requestId,

                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            requestMissing(activity, requestId, permissions);

                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            notifyDenied(requestId);

                        }
                    }, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            releaseRequest(requestId);
                        }
                    });
        }

    }

    public static void requestMissingForTarget(Activity activity, int requestId, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Only missing permissions are requested; granted ones are filtered out, e.g. asking for
        // two with one held sends a one-element array.
        List<String> permissionsNeedRequest = new ArrayList<>();

        for (String permission : permissions) {
            if (!hasPermissionsForTarget(activity, permission)) {
                permissionsNeedRequest.add(permission);
            }
        }

        // With nothing missing no system request is made, so no result callback follows for this
        // id.
        if (permissionsNeedRequest.size() > 0) {
            AppLog.error("PermissionInfo", "发起权限检查，数量：" + permissionsNeedRequest.size());
            // do the request in android os
            activity.requestPermissions(permissionsNeedRequest.toArray(new String[permissionsNeedRequest.size()]), requestId);
        }
    }

    /**
     * @return true only if the results are non-empty and all granted
     */
    public static boolean allGranted(int... grantResults) {

        // Empty results count as not granted; the system delivers empty arrays when the request is
        // cancelled.
        if (grantResults == null || grantResults.length < 1)
            return false;

        for (int grantResult : grantResults) {

            // has whatever not granted, just break
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        // all granted here
        return true;

    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {

        // return directly if the SDK_INT version is < 23, do not need to check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        if (activity == null)
            return false;

        if (permissions == null || permissions.length < 1)
            return false;

        for (String permission : permissions) {

            // if any one should show rationale,just show
            if (activity.shouldShowRequestPermissionRationale(permission))
                return true;

        }

        return false;

    }

    /**
     * request permissions which need to request
     */
    public static void requestMissing(Activity activity, int requestId,
                                       String... permissions) {

        // return directly if the SDK_INT version is < 23, do not need to check
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // the list contain the permission need to request
        List<String> permissionsNeedRequest = new ArrayList<String>();

        for (String permission : permissions) {

            if (!hasPermissions(activity, permission)) {
                permissionsNeedRequest.add(permission);
            }
        }

        if (permissionsNeedRequest.size() > 0) {

            AppLog.error(TAG, "发起权限检查，数量：" + permissionsNeedRequest.size());

            // do the request in android os
            try {
                // The array is sized by toArray to the list length.
                activity.requestPermissions(
                        permissionsNeedRequest.toArray(new String[]{}),
                        requestId);
            } catch (Throwable t) {
                // After a failed request no result arrives, so the registered callback stays until
                // released.
                Log2.e2(TAG, "请求权限时发生异常：" + t.getMessage());
            }
        }

    }

    /**
     * The permission must not be null. Each match overwrites the label; permissions not listed
     * here get no label.
     */
    public static String permissionLabel(String permission) {
        String label = "";

        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            label = "电话";
        }

        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            label = "存储";
        }

        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            label = "位置";
        }

        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            label = "麦克风";
        }

        return label;
    }

    /**
     * 检查权限并请求
     *
     * @param canShowExplain 是否能弹出说明框
     * @return 是否已拥有权限
     */
    public static boolean requestWithCallbackFlag(Context context, final PermissionFeature params
            , PermissionFeature.PermissionCallback callback, boolean canShowExplain) {
        // Returns before setCallback, so a null argument leaves no callback registered.
        if (context == null || params == null) {
            return false;
        }
        int featureId = params.getId();

        String[] permissions = params.getPermissions();

        // Registered before the check so a system result can find it; if access is already held,
        // the check clears it at once and it never runs, so the return value is the only signal.
        params.setCallback(callback);

        return checkAndRequestForTarget(context, featureId, canShowExplain, permissions);
    }

    /**
     * 检查权限并请求
     */
    public static boolean requestWithCallback(Context context, final PermissionFeature params,
                                              PermissionFeature.PermissionCallback callback) {
        // Explanation dialogs are allowed by default.
        return requestWithCallbackFlag(context, params, callback,true);
    }
}
