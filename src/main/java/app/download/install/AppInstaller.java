/*
 * Static helpers that check whether a package is installed, build launch intents, read the package
 * name from an APK file, mark cached files with chmod 775, hand an APK to the system installer and
 * start installed apps. Download requests enter through startDownloadByKey, which reads six fields
 * from downloadInfoMap and passes them to startDownload. startDownload then asks DownloadManager
 * and ApkFileUtils for status and launches, verifies, asks for confirmation or enqueues. The two
 * static HashMaps are shared by all callers, and launchActivityMap is filled lazily by
 * getLaunchIntent.
 */
package app.download.install;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;

import androidx.annotation.Nullable;

import app.autodownload.DownloadManager;
import app.netutil.NetworkUtils2;
import app.log.upload.UploadLog;
import app.util.DialogUtils;
import app.download.config.FileUtils2;
import app.util.StorageUtils;
import download.listener.DownloadStateListener;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInstaller {

    /**
     * Tag passed to UploadLog.logWarning when the installed-package lookup fails.
     */
    public static String logTag = "download_app";

    /**
     * Maps a download key to its fields in a fixed order: 0 url, 1 package name, 2 md5, 3 app
     * name, 4 icon url, 5 channel. startDownloadByKey reads all six entries, so a list with fewer
     * than six throws IndexOutOfBoundsException.
     */
    public static HashMap<String, ArrayList<String>> downloadInfoMap = new HashMap<>();
    /**
     * Cache of package name to launcher activity class name, filled by getLaunchIntent. Existing
     * entries are never replaced, and no shown code clears the map.
     */
    public static Map<String, String> launchActivityMap = new HashMap<String, String>();
    
    /**
     * Linear scan over every installed application. The GET_UNINSTALLED_PACKAGES flag also lists
     * packages that were removed but whose data was kept. Any exception is logged and gives false,
     * and a null pkgName matches nothing.
     */
    public static boolean isAppInstalled(String pkgName) {
        try {
            PackageManager packageManager = Application.getInstance().getPackageManager();
            List<ApplicationInfo> appList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            int size = appList.size();
            for (int i = 0; i < size; i++) {
                String packageName = appList.get(i).packageName;
                if (packageName.equals(pkgName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            UploadLog.logWarning(logTag, e.toString());
        }
        return false;
    }
    
    /**
     * Builds a MAIN/LAUNCHER intent. On a cache miss it queries every launcher activity on the
     * device and caches all packages at once, so later lookups for other packages skip the query.
     * It returns null when the package has no launcher activity.
     */
    public static Intent getLaunchIntent(Context context, String pkgName) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (!launchActivityMap.containsKey(pkgName)) {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo reInfo : list) {
                // The first activity reported for a package wins, and later ones from the same
                // query are ignored.
                if (!launchActivityMap.containsKey(reInfo.activityInfo.applicationInfo.packageName)) {
                    launchActivityMap.put(reInfo.activityInfo.applicationInfo.packageName, reInfo.activityInfo.name);
                }
            }
        }

        String className = launchActivityMap.get(pkgName);
        if (className != null) {
            ComponentName comp = new ComponentName(pkgName, className);
            intent.setComponent(comp);
            return intent;
        } else {
            return null;
        }
    }

    /**
     * Parses the archive without installing it. Returns null if the file cannot be parsed or any
     * exception occurs.
     */
    public static String getPackageNameFromApk(Context context, String apkPath) {
        String packageName = null;
        try {
            PackageInfo pack = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pack != null) {
                ApplicationInfo appInfo = pack.applicationInfo;
                packageName = appInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
    
    /**
     * Acts only on paths under the default cache path and runs chmod 775 on each cumulative
     * prefix, from parent to child. Example: cache "/c/" and file "/c/apk/a.apk" give segments
     * "apk" and "a.apk", so "/c/apk" and then "/c/apk/a.apk" are changed.
     */
    public static void grantExecPermissions(String filePath) {
        try {
            String cePath = StorageUtils.getDefaultCachePath();
            if (filePath.startsWith(cePath)) {
                String newRldlPath = filePath.substring(cePath.length());
                String paths[] = newRldlPath.split(File.separator);
                Runtime runtime = Runtime.getRuntime();
                String pathTmp = cePath;
                if (paths!=null && paths.length>0) {
                    for (int i=0; i<paths.length; i++) {
                        pathTmp += paths[i];
                        Process process = runtime.exec(new String[] {"chmod", "775", pathTmp});
                        // Closing the child's streams and waiting makes each chmod finish before
                        // the next, deeper path is handled.
                        process.getOutputStream().close();
                        process.getInputStream().close();
                        process.getErrorStream().close();
                        process.waitFor();
                        pathTmp += File.separator;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @return 是否成功拉起Intent
     */
    public static boolean installApk(Context context, String downloadKey, String filePath) {
        // Returns false if the file is missing or building or starting the intent throws. True
        // means only that the installer activity was started, not that installation succeeded.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
            // Permissions are set before the file is handed to another app.
            grantExecPermissions(filePath);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = FileUtils2.getUriForFile(context, file);
            // On API 24 and above the receiving installer gets read access to the URI through this
            // grant flag.
            if (Build.VERSION.SDK_INT >= 24) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The standard APK MIME type routes the intent to the system package installer.
            i.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 启动已经安装的应用
     * @param downloadKey 下载唯一标识ID
     */
    public static void launchApp(Activity context, final String downloadKey, String pkgName, Dialog loadingDialog) {
        // Prefers the package manager's launch intent. A failure to start shows a short toast
        // instead of throwing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if(intent == null){
            // Fallback intent uses the package name string itself as the action.
            intent = new Intent(pkgName);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        try {
            // NO_HISTORY keeps the launched activity out of the back stack once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开始下载
     * 
     * @param context 调用下载的activity context
     * @param downloadKey 下载唯一标识ID
     * @param listener 下载回调
     */
    public static void startDownloadByKey(final Context context, final String downloadKey, final DownloadStateListener listener) {
        // Returns silently when the key is unknown or a required field is empty. appName and
        // channel are not checked, and the task type is fixed at 517.
        ArrayList<String> downloadInfo = downloadInfoMap.get(downloadKey);
        if (downloadInfo == null) {
            return;
        }
        String url = downloadInfo.get(0);
        String packageName = downloadInfo.get(1);
        String md5 = downloadInfo.get(2);
        String appName = downloadInfo.get(3);
        String iconUrl = downloadInfo.get(4);
        String channel = downloadInfo.get(5);
        if (TextUtils.isEmpty(downloadKey) 
                || TextUtils.isEmpty(url) 
                || TextUtils.isEmpty(packageName) 
                || TextUtils.isEmpty(md5) 
                || TextUtils.isEmpty(iconUrl)) {
            return;
        }

        // 517 equals DownloadCode.STATUS_517.
        startDownload(context, downloadKey, packageName, url, appName, 517, md5, iconUrl, channel, listener);
    }
    
    /**
     * 开始下载
     * @param context 调用下载的activity context
     * @param packageName 应用包名
     * @param url 下载地址
     * @param appName 应用名
     * @param taskType 任务类型
     * @param md5 应用md5值
     * @param iconUrl 应用icon地址
     * @param channel 应用渠道号
     * @param listener 下载回调
     */
    public static void startDownload(
            final Context context, final String downloadKey, final String packageName, String url, final String appName, 
            final int taskType, final String md5,  @Nullable final String iconUrl, 
            @Nullable String channel, final DownloadStateListener listener) {
        // If DownloadManager already reports the task active, it is enqueued directly. Otherwise a
        // checkInstalledVersion result of STATUS_771 launches the package, a queryStatus result of
        // STATUS_772 verifies the existing APK, and other statuses go on to enqueue.
        if (!DownloadManager.getInstance().isDownloadActive(downloadKey, packageName, url, appName, taskType)) {
            if (ApkFileUtils.checkInstalledVersion(downloadKey, packageName, appName) == DownloadCode.STATUS_771) {
                ApkFileUtils.launchPackage(packageName);
            } else {
                // This channel id is empty for both queryStatus and enqueueDownload and is
                // separate from the channel parameter.
                String channelId = "";
                int downloadStatus = DownloadManager.getInstance().queryStatus(
                        downloadKey, packageName, url, appName, taskType, channelId, false, false, false);
                if (downloadStatus == DownloadCode.STATUS_772) {
                    ApkFileUtils.verifyTaskApk(downloadKey, packageName, url, appName, taskType, channelId);
                } else {
                    if (!NetworkUtils2.isNetworkAvailable(Application.getInstance())) {
                        ApkFileUtils.collapseStatusBar(Application.getInstance());
                        TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getResources().getString(R.string.qqappwall_no_network));
                    }
                    // Only statuses 769 and 770 on a mobile network ask the user first. Every
                    // other status enqueues at once.
                    if (downloadStatus == DownloadCode.STATUS_769 || downloadStatus == DownloadCode.STATUS_770) {
                        // 非WIFI条件下先弹出确认框
                        if (NetStatusUtils.isMobile()) {
                            showDownloadConfirm(context, taskType, 
                                    downloadKey, url, packageName, md5, appName, iconUrl, channel, listener);
                        } else {
                            DownloadManager.getInstance().enqueueDownload(
                                    downloadKey, packageName, url, appName, taskType, md5, iconUrl, channel, listener, channelId, false, false, false);
                        }
                    } else {
                        DownloadManager.getInstance().enqueueDownload(
                                downloadKey, packageName, url, appName, taskType, md5, iconUrl, channel, listener, channelId, false, false, false);
                    }
                }
            }
        } else {
            DownloadManager.getInstance().enqueueDownload(
                    downloadKey, packageName, url, appName, taskType, md5, iconUrl, channel, listener, "", false, false, false);
        }
    }
    
    /**
     * A dialog needs an Activity, so a null or non-Activity context enqueues immediately. The
     * positive button enqueues the same arguments, and the negative button only cancels the
     * dialog.
     */
    public static void showDownloadConfirm(final Context context, final int taskType,
            final String downloadKey, final String url, final String packageName, final String md5, 
            final String appName, final String iconUrl, final String channel, final DownloadStateListener listener) {
        if (context == null || !(context instanceof Activity)) {
            DownloadManager.getInstance()
            .enqueueDownload(downloadKey, packageName, url, appName, taskType, md5, iconUrl, channel, listener,
                "", false, false, false);
            return;
        }
            
        Dialog dialog = DialogUtils.createDefaultDialogBuilder(context)
                .setTitle("下载提示")
                .setMessage(RemoteValuesHelper.getDownloadAppAlertText())
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      // 下载任务
                        DownloadManager.getInstance()
                                .enqueueDownload(downloadKey, packageName, url, appName, taskType, md5, iconUrl, channel, listener,
                                        "", false, false, false);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        // If the Activity is finishing, the dialog is never shown and no download is enqueued.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        
    }
    
}
