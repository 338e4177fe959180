/*
 * Handles taps on download notifications, dispatching on the intent action to continue a download,
 * install or open a package, or open an installed app. Each action reads the same extras: id, url,
 * packageName, download_type and app_localpath. Download types 517 and 513 are handled apart from
 * all others, and type 513 does nothing in the click and install branches.
 */
package com.tencent.news.download.filedownload;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.autodownload.AppDownloader;
import app.autodownload.DownloadManager;
import app.download.install.AppInstaller;
import app.download.install.ApkFileUtils;
import app.netutil.NetworkUtils2;
import app.log.upload.UploadLog;
import tips.toast.TipsToast2;

public class FDNotificationClickReceiver
extends BroadcastReceiver {
    public static final String ACTION_INSTALL = "com.tencent.news.FDNotificationClickReceiver.install";
    public static final String ACTION_NOTIFICATION_CLICK = "com.tencent.news.FDNotificationClickReceiver";
    public static final String ACTION_OPEN = "com.tencent.news.FDNotificationClickReceiver.open";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        String url = intent.getStringExtra("url");
        String packageName = intent.getStringExtra("packageName");
        int downloadType = intent.getIntExtra("download_type", -1);
        String localPath = intent.getStringExtra("app_localpath");
        if (intent.getAction().equals(ACTION_NOTIFICATION_CLICK)) {
            // Type 517 resumes through AppInstaller using only the id key. The url and package
            // extras are not used here.
            if (downloadType == 517) {
                AppInstaller.startDownloadByKey(null, id, null);
                return;
            }
            if (downloadType != 513) {
                // With no network the status bar is collapsed and a toast is shown. The silent
                // download below is still requested either way.
                if (!NetworkUtils2.isNetworkConnected(Application.getInstance())) {
                    ApkFileUtils.collapseStatusBar(Application.getInstance());
                    TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.qqappwall_no_network));
                }
                DownloadManager.getInstance().downloadSilently(id, packageName, url, "", AppDownloader.getInstance());
                return;
            }
        } else if (intent.getAction().equals(ACTION_INSTALL)) {
            ((NotificationManager)context.getSystemService("notification")).cancel(Long.valueOf(id).intValue());
            ApkFileUtils.collapseStatusBar(Application.getInstance());
            if (downloadType == 517) {
                // Type 517 installs from the local file path extra rather than from the url.
                ApkFileUtils.installApk(localPath, packageName);
                return;
            }
            if (downloadType != 513) {
                // For other types, a package that is not installed yet is installed from the url.
                // One that is already installed is launched instead.
                if (!ApkFileUtils.isPackageInstalled(packageName)) {
                    ApkFileUtils.installExistingApk(packageName, url);
                    return;
                } else {
                    ApkFileUtils.launchPackage(packageName);
                    return;
                }
            }
        } else if (intent.getAction().equals(ACTION_OPEN)) {
            // Here a failed cancel, such as an unparsable id, is only logged. The status bar
            // collapse and the app launch still run.
            try {
                ((NotificationManager)context.getSystemService("notification")).cancel(Long.valueOf(id).intValue());
            }
            catch (Exception exception) {
                exception.printStackTrace();
                UploadLog.logWarning("FDNotificationClickReceiver", "exception is " + exception.getMessage());
            }
            ApkFileUtils.collapseStatusBar(Application.getInstance());
            ApkFileUtils.launchPackage(packageName);
        }
    }
}
