/*
 * Reacts to app install and uninstall broadcasts by taking the package name from the intent data
 * and passing it, as a download key, to the download manager and a sticky event bus. An install
 * cancels that download and posts a true result; an uninstall marks the task idle and posts false.
 */
package com.tencent.news.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.autodownload.DownloadManager;
import app.rx.StickyEventBus;
import app.rx.event.ResultEvent;
import app.netutil.StringUtils;

public class PackageAddAndRemoteReceiver extends BroadcastReceiver {

    private String parsePossibleDownloadUrl(Intent intent) {
        String possiblePackageName = "";
        try {
            String dataStr = intent.getDataString();
            if (dataStr != null && !"".equals(dataStr)) {
                // Data like "package:com.example.app" splits into "package" and "com.example.app",
                // and the second part is used; data with no colon yields an empty string.
                String[] packageNames = dataStr.split(":");
                if (packageNames != null && packageNames.length > 1) {
                    possiblePackageName = packageNames[1];
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return possiblePackageName;
    }

    public boolean isPackageAdded(Intent intent) {
        return intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED);
    }

    public boolean isPackageRemoved(Intent intent) {
        return intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String possibleDownloadUrl = parsePossibleDownloadUrl(intent);

            // With no package name there is no download to match, so nothing is cancelled or
            // posted.
            if (StringUtils.isEmpty(possibleDownloadUrl)) {
                return;
            }

            if (isPackageAdded(intent)) {
                DownloadManager.getInstance().cancelByUrl(possibleDownloadUrl);
                StickyEventBus.getInstance().post(new ResultEvent(true, possibleDownloadUrl));
            }
            //卸载
            else if (isPackageRemoved(intent)) {
                DownloadManager.getInstance().onTaskIdle(possibleDownloadUrl);
                StickyEventBus.getInstance().post(new ResultEvent(false, possibleDownloadUrl));
            }
        } catch (Throwable e) {

        }
    }

}
