/*
 * Shows the permission dialogs and toasts, looking up each text by a numeric permission id through
 * PermissionFeature's static getters, which return an empty string for unknown ids.
 * showPermissionRationale asks the user before a request and forwards the choice to the caller's
 * listeners. The two showSettingsDialog overloads send the user to this app's system details page;
 * one reports back through a caller listener, the other through PermissionUtil.notifyDenied.
 * getPermissionLabels and buildDeniedMessage turn raw permission strings into the Chinese message
 * used by the listener variant. No dialog here closes on an outside touch.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.news.common_utils.R;

import java.util.Locale;

import tips.toast.TipsToast2;

public class PermissionDialogs {
    /**
     * 在permission支持的情况下显示rationale提示
     */
    public static void showPermissionRationale(final Activity activity,
                                          int permissionId,
                                          final DialogInterface.OnClickListener allow,
                                          final DialogInterface.OnClickListener deny,
                                          final DialogInterface.OnCancelListener cancel) {
        // With no activity nothing happens, and none of the three listeners is called.
        if (activity == null) return;

        String description = PermissionFeature.getDescription(permissionId);
        if (TextUtils.isEmpty(description)) {
            // With no description there is no rationale to show, so the request goes ahead at
            // once. The listener gets a null dialog and button 0, so it must not rely on the
            // dialog argument.
            allow.onClick(null, 0); // 允许申请
            return;
        }

        // allow, deny and cancel must all be non-null once the dialog is shown, because each
        // handler calls its listener without a check.
        AlertDialog mDialog = new AlertDialog
                .Builder(activity, R.style.Common_Dialog)
                .setTitle("权限申请")
                .setMessage(description)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        allow.onClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deny.onClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel.onCancel(dialog);
                        dialog.dismiss();
                    }
                })
                .create();
        // Outside touches are ignored, so the only ways out are the two buttons or the back key,
        // which goes to the cancel listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 权限被拒绝后显示引导至设置的提示
     */
    public static void showSettingsDialog(final Activity activity,
                                       final DialogInterface.OnCancelListener cancel,
                                       final String... permissions) {
        if (activity == null) return;
        // With no permissions there is nothing to name, so no dialog appears and cancel is not
        // called.
        if (permissions.length == 0) return;

        // 申请权限失败
        String message = buildDeniedMessage(permissions);

        AlertDialog mDialog = new AlertDialog
                .Builder(activity, R.style.Common_Dialog)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The explicit system settings component is tried first; if no such
                        // activity exists, the catch clears the component so the system resolves
                        // the settings action by itself.
                        intent.setComponent(
                                new ComponentName("com.android.settings",
                                        "com.android.settings.applications.InstalledAppDetails"));
                        // The package URI built from this app's package name selects its own
                        // details page.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setComponent(null);
                            activity.startActivity(intent);
                        }
                        // cancel is reported even after settings are opened, so the caller gets
                        // one callback however the dialog is left: settings button, cancel button
                        // or back key.
                        cancel.onCancel(dialog);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancel.onCancel(dialog);
                    }
                })
                .setOnCancelListener(cancel)
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 显示引导至设置处授权的提示
     */
    public static void showSettingsDialog(final Activity activity,
                                          int permissionId) {
        if (activity == null) return;
        String message = PermissionFeature.getSettingsTip(permissionId);
        // An empty settings tip, which includes any unknown id, suppresses the dialog and sends no
        // denial notice.
        if (TextUtils.isEmpty(message)) return;

        AlertDialog mDialog = new AlertDialog
                .Builder(activity, R.style.Common_Dialog)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setComponent(
                            new ComponentName("com.android.settings",
                                    "com.android.settings.applications.InstalledAppDetails"));
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setComponent(null);
                            activity.startActivity(intent);
                        }
                        // Opening settings does not notify denial; only the cancel button and the
                        // back key report it.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // 通知回调失败
                        PermissionUtil.notifyDenied(permissionId);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The back key ends the same way as the cancel button, reporting this id
                        // as denied.
                        PermissionUtil.notifyDenied(permissionId);
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static Object[] getPermissionLabels(final String[] permissions) {
        // The array has one slot per input permission and is filled from the front, only for the
        // three recognised permissions, so unmatched inputs leave trailing nulls. For example,
        // [READ_PHONE_STATE, CAMERA, ACCESS_COARSE_LOCATION] gives ["电话", "位置", null]. A repeated
        // permission adds its label again.
        String[] labels = new String[permissions.length];
        int point = 0;

        for (String permission: permissions) {
            // 定位权限
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                labels[point++] = "位置";
            }

            // 电话权限
            else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                labels[point++] = "电话";
            }

            // Storage
            else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                labels[point++] = "存储";
            }
        }

        return labels;
    }

    /**
     * build denied message with permissions
     */
    public static String buildDeniedMessage(String[] permissions) {
        // 权限描述
        String labelText = "";
        // Labels are packed at the front, so the leading non-null entries counted below equal the
        // number of recognised permissions.
        Object[] labels = getPermissionLabels(permissions);
        int count = 0;
        while (count < labels.length && labels[count] != null) count++;
        // Only 1 to 3 recognised permissions get labels; any other count leaves labelText empty.
        // Example: [ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE] gives "位置和存储".
        switch (count) {
            case 3: {
                // String.format uses only as many arguments as the pattern has %s slots, so
                // trailing null entries in labels are ignored.
                labelText = String.format(Locale.CHINA, "%s，%s和%s", (Object[]) labels);
            } break;
            case 2: {
                labelText = String.format(Locale.CHINA, "%s和%s", (Object[]) labels);
            } break;
            case 1: {
                labelText = String.format(Locale.CHINA, "%s", (Object[]) labels);
            } break;
        }
        // The same label text fills both slots; when it is empty, the message still appears with
        // those positions blank.
        return String.format(Locale.CHINA, "%s权限被拒绝。\n请到设置中允许AcmeReader使用您的%s权限。", labelText, labelText);
    }

    /**
     * 显示授权提示
     */
    public static void showGrantTip(int permissionId) {
        // An unknown id gives an empty tip, so no toast is shown.
        String tip = PermissionFeature.getGrantTip(permissionId);
        if (!TextUtils.isEmpty(tip)) {
            TipsToast2.getInstance().showLegacyTips(tip);
        }
    }

    /**
     * 显示失败提示
     */
    public static void showDeniedTip(int permissionId) {
        String tip = PermissionFeature.getDeniedTip(permissionId);
        if (!TextUtils.isEmpty(tip)) {
            TipsToast2.getInstance().showGatedDefaultTips(tip);
        }
    }
}
