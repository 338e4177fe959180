/*
 * Opens a system or vendor screen where the user can manage app permissions. gotoSetting compares
 * Build.MANUFACTURER case-insensitively against the MANUFACTURER_* constants and calls the
 * matching vendor method. Each vendor method returns true only when its startActivity call did not
 * throw. When no constant matches, or the vendor method returns false, gotoSetting falls back to
 * gotoDefaultApplicationInfo, the standard app-details page. gotoXiaomi also runs a shell command
 * through getMiuiVersion and picks a screen from the version string it reads.
 */
package com.tencent.hobby.alvelia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.util.AppLog;
import app.download.config.FileUtils2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;

public class WeiboPermissionJumpUtil {
    public static final String TAG = "WeiboPermissionJumpUtil";
    public static final String MANUFACTURER_HUAWEI = "Huawei";
    public static final String MANUFACTURER_MEIZU = "Meizu";
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";
    public static final String MANUFACTURER_SAMSUNG = "samsung";
    public static final String MANUFACTURER_VIVO = "vivo";
    public static final String MANUFACTURER_OPPO = "OPPO";


    /**
     * 获得小米系统本版本号命令
     */
    public static String getMiuiVersion() {
        // Starts empty so that any exception path returns "". If the command prints nothing,
        // readLine returns null and that null is what the method returns.
        String version = "";
        Process process = null;
        try {
            // Runs getprop as a child process and reads only the first line of its output, through
            // a 1024-char buffer.
            process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            version = in.readLine();
            in.close();
        } catch (Exception e) {
            log("[getMiuiVersion()] e:" + e.getMessage());
            return "";
        } finally {
            // Closes all three process streams and destroys the child process whether the read
            // succeeded or threw, so neither the process nor its pipes outlive the call.
            if (process != null) {
                FileUtils2.closeQuietly((Closeable) process.getInputStream());
                FileUtils2.closeQuietly(process.getOutputStream());
                FileUtils2.closeQuietly((Closeable) process.getErrorStream());
                process.destroy();
            }
        }
        return version;
    }

    /**
     * 跳往通用设置界面
     * @param context
     */
    public static void gotoDefaultApplicationInfo(Activity context) {
        // Targets the caller's own package through a "package:" URI built from getPackageName.
        // gotoSetting also uses this method as its fallback.
        Intent sIntent = new Intent();
        sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The explicit component pins the Settings details activity. If it is absent,
        // the component is cleared and the action alone resolves the details page.
        sIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
        sIntent.setData(Uri.parse("package:" + context.getPackageName()));
        try {
            context.startActivity(sIntent);
        } catch (ActivityNotFoundException e) {
            log("error:" + e.getMessage());
            // The second startActivity is outside any try block, so if the component-free intent
            // also fails, the exception propagates to the caller.
            sIntent.setComponent(null);
            context.startActivity(sIntent);
        }
    }


    /**
     * 华为 跳到权限管理界面
     */
    public static boolean gotoHuawei(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike gotoDefaultApplicationInfo, the vendor methods send a fixed package string as
            // the extra, not context.getPackageName().
            intent.putExtra("packageName", "com.tencent.hobby.publisher");
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            // Any exception from startActivity, such as ActivityNotFoundException when the
            // component is absent, becomes false so that gotoSetting can fall back.
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log("error:" + e.getMessage());

            return false;
        }

    }

    /**
     * 魅族 跳到应用权限界面
     */
    public static boolean gotoMeizu(Activity context) {
        try {
            // Resolved by action plus the default category instead of an explicit component.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.tencent.hobby.publisher");
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log("error:" + e.getMessage());

            return false;
        }
    }

    /**
     * 小米 跳到权限编辑界面（v5 跳到通用设置界面）
     */
    public static boolean gotoXiaomi(Activity context) {
        try {
            // An empty or null version matches none of the branches below, so the method returns
            // false.
            String rom = getMiuiVersion();
            log("miui version:" + rom);
            Intent intent = null;
            // This branch delegates to gotoDefaultApplicationInfo and then returns true, so
            // gotoSetting does not launch the default page a second time.
            if ("v5".equalsIgnoreCase(rom)) {
                gotoDefaultApplicationInfo(context);
            } else if ("v6".equalsIgnoreCase(rom) || "v7".equalsIgnoreCase(rom)) {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
                intent.putExtra("extra_pkgname", "com.tencent.hobby.publisher");
                context.startActivity(intent);
            } else if ("v8".equalsIgnoreCase(rom)) {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                final ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
                intent.putExtra("extra_pkgname", "com.tencent.hobby.publisher");
                context.startActivity(intent);
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log("error:" + e.getMessage());
            return false;
        }
    }

    /**
     * OPPO 跳到权限管理界面
     */
    public static boolean gotoOPPO(Activity context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.tencent.hobby.publisher");
            ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");//权限管理
            intent.setComponent(comp);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log("error:" + e.getMessage());

            return false;
        }
    }

    /**
     * 跳向厂商的权限设置界面，失败时跳向默认的设置界面
     * @param context
     */
    public static void gotoSetting(Activity context) {
        log("Manufacture:" + Build.MANUFACTURER);
        boolean isSuccess = false;
        // Because the comparison ignores case, a manufacturer value that differs from
        // MANUFACTURER_HUAWEI only in letter case still selects gotoHuawei.
        if (MANUFACTURER_HUAWEI.equalsIgnoreCase(Build.MANUFACTURER)) {//华为
            isSuccess = gotoHuawei(context);
        } else if (MANUFACTURER_MEIZU.equalsIgnoreCase(Build.MANUFACTURER)) {
            isSuccess = gotoMeizu(context);
        } else if (MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)) {
            isSuccess = gotoXiaomi(context);
        } else if (MANUFACTURER_OPPO.equalsIgnoreCase(Build.MANUFACTURER)) {
            isSuccess = gotoOPPO(context);
        }
        // isSuccess is false here in two cases: no constant matched, or the chosen vendor method
        // failed.
        if (!isSuccess) {
            gotoDefaultApplicationInfo(context);
        }

    }

    /**
     * Sends every message from this class to AppLog under TAG.
     */
    public static void log(String msg) {
        AppLog.info(TAG, msg);
    }
}
