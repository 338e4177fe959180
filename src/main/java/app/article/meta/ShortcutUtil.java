package app.article.meta;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.tencent.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.system.Application;

import app.device.NewsInstallChannelUtil;
import app.log.upload.UploadLog;
import app.prefs.ShortCutPrefs;
import app.util.MobileUtil;

/**
 * 桌面快捷方式
 */
public class ShortcutUtil {

    /**
     * Compared case-insensitively with the install channel; a match turns shortcut creation off.
     */
    public static final String SHORTCUT_CHANNEL_ID = "72264";


    /**
     * 如果桌面图标不存在，创建桌面图标.
     */
    public static void createShortcutIfNeeded(final Context context) {
        if(SHORTCUT_CHANNEL_ID.equalsIgnoreCase(NewsInstallChannelUtil.getIniChannel())) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 26/*Build.VERSION_CODES.O*/) {
            UploadLog.logVerbose("ShortcutUtil", "Android O, do not create shortcut.");
            return;
        }
        // The stored flag spares later launches the launcher query; it is set either when a
        // shortcut is found or after the install broadcast is sent.
        if (!ShortCutPrefs.isShortCutExists()) {
            if (hasShortcut()) {
                ShortCutPrefs.setShortCutExists(true);
            } else {
                // The install runs on the UI thread after 3.5 seconds, and the flag is set right
                // after sending, whether or not the launcher added the shortcut.
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        updateShortcut(context, true);
                        ShortCutPrefs.setShortCutExists(true);
                    }
                }, 3500L);
            }
        }


    }

    /**
     * 更新桌面图标,install ? 重新创建、删除
     */
    public static void updateShortcut(Context context, boolean install) {
        // Debug builds use a different icon resource from release builds.
        int id = MobileUtil.isDebugMode() ? R.drawable.icon : com.tencent.news.R.mipmap.icon;

        // 开启快捷方式的动作
        Intent appIntent = new Intent(Intent.ACTION_MAIN);
        // Target of the shortcut: SplashActivity, started with a MAIN action and LAUNCHER
        // category.
        appIntent.setClassName(context, SplashActivity.class.getName());
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        // 快捷方式的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(org.light.R.string.app_name));
        // 快捷方式的图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, id));
        // 是否可以有多个快捷方式的副本
        shortcutIntent.putExtra("duplicate", false);


        // Both branches add the same task flags to the launch intent; only the broadcast action
        // differs.
        if (install) {
            // 添加快捷方式
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        } else {
            // 删快捷方式
            shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        }

        // Sent as an ordered broadcast with no required permission; this method never learns
        // whether a launcher acted on it.
        context.sendOrderedBroadcast(shortcutIntent, null);
    }


    public static boolean hasShortcut() {
        Context context = Application.getInstance();
        boolean isInstallShortcut = false;

        final ContentResolver cr = context.getContentResolver();
        String AUTHORITY = "com.android.launcher.settings";
        // The app label is used as the title to search for, because the favorites query below
        // filters on title.
        String title = null;
        try {
            final PackageManager pm = context.getPackageManager();
            title = pm
                    .getApplicationLabel(
                            pm.getApplicationInfo(
                                    context.getPackageName(),
                                    PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        Uri CONTENT_URI;
        CONTENT_URI = Uri
                .parse("content://com.android.launcher2.settings/favorites?notify=true");
        // Only SecurityException is caught, leaving the answer false for this provider; other
        // failures propagate to the caller.
        try {
            Cursor c = cr.query(CONTENT_URI, null, "title=?",
                    new String[]{title}, null);
            if (c != null && c.getCount() > 0) {
                isInstallShortcut = true;
            }
            if (c != null) {
                c.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // 未找到时再查旧版 launcher
        if (!isInstallShortcut) {
            CONTENT_URI = Uri.parse("content://" + AUTHORITY
                    + "/favorites?notify=true");
            try {
                Cursor c = cr.query(CONTENT_URI, null, "title=?",
                        new String[]{title}, null);
                if (c != null && c.getCount() > 0) {
                    isInstallShortcut = true;
                }
                if (c != null) {
                    c.close();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        }


        return isInstallShortcut;
    }
}
