/*
 * Drives config fetching and downloading for one plugin package and reports each step to a
 * PluginDownloadListener. prepareDownload reads the cached PackageConfig from PluginManager. A
 * local copy ends the process there, and a missing or invalid remote config subscribes to
 * PluginUpdateManager so that onPluginReady or onPluginFailed carries on later. A valid config
 * either starts the download through ApkManager or sets needsUserConfirm and asks the listener. A
 * network listener added in the constructor starts a pending download once wifi appears, and
 * destroy removes both subscriptions and drops the listener.
 */
package app.plugin2;

import android.widget.Toast;

import com.tencent.news.dynamicload.Lib.DLPluginManager;
import com.tencent.news.dynamicload.internal.ApkFileConfig;
import com.tencent.news.dynamicload.internal.PackageConfig;

import app.article.meta.PluginUpdateManager;
import app.device.DeviceUtils2;
import app.download.install.ApkFileUtils;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;

import java.util.Map;

public class PluginDownloadManager implements DLPluginManager.ApkDownloadListener, PluginUpdateManager.PluginListener {
    public static final String TAG = "PluginDownloadManager";

    /**
     * The key looked up in PluginManager's config map; changing it with setPackageName affects
     * only later lookups, not a download already requested.
     */
    public String packageName;

    public PluginDownloadListener listener;
    /**
     * Replaced by the lookups in hasRemotePlugin, prepareDownload, startDownload and
     * onPluginReady, and read by the network callback, so it holds whatever the last lookup found.
     */
    public PackageConfig packageConfig;

    /**
     * Starts the download when the network turns to wifi while a confirmation is pending and a
     * remote config is known; it passes byEvent false, unlike the config-driven paths.
     */
    public NetStatusListener2 netStatusListener = new NetStatusListener2() {

        @Override
        public void OnNetStatusChanged(NetStatusInfo oldNetStatusInfo, NetStatusInfo newNetStatusInfo) {
            if (newNetStatusInfo.isWifi() && needsUserConfirm && packageConfig != null && packageConfig.mRemoteConfig != null) {
                UploadLog.logDebug(TAG, "change 2 wifi, and in confirm view, perform auto download");
                startDownload(false);
            }
        }
    };
    /**
     * True only between asking the listener for confirmation and the next startDownload, which
     * clears it.
     */
    public boolean needsUserConfirm = false;

    public static interface PluginDownloadListener {
        public void onConfigIllegal();

        public void onStartDownload(boolean byEvent);

        public void onNeedUserConfirm(ApkFileConfig remoteConfig);

        public void onDownloading(long total, long recvd, String file);

        public void onFetchConfigError();

        public void onFetchConfigSuccess();

        public void onDownloadSuccess(String file);

        public void onDownloadError(String file, Throwable t);

        public void onDownloadStop(String file);
    }

    /**
     * Every callback has an empty body, for callers that need no notifications.
     */
    public static class NoOpDownloadListener implements PluginDownloadListener {

        @Override
        public void onConfigIllegal() {

        }

        @Override
        public void onStartDownload(boolean byEvent) {

        }

        @Override
        public void onNeedUserConfirm(ApkFileConfig remoteConfig) {

        }

        @Override
        public void onDownloading(long total, long recvd, String file) {

        }

        @Override
        public void onFetchConfigError() {

        }

        @Override
        public void onFetchConfigSuccess() {

        }

        @Override
        public void onDownloadSuccess(String file) {

        }

        @Override
        public void onDownloadError(String file, Throwable t) {

        }

        @Override
        public void onDownloadStop(String file) {

        }
    }

    /**
     * The network listener is registered here, so each instance stays attached to the
     * NetStatusMonitor singleton until destroy is called.
     */
    public PluginDownloadManager(String packageName, PluginDownloadListener listener) {
        this.packageName = packageName;
        this.listener = listener;

        // 注册网络监听
        NetStatusMonitor.getInstance().addStatusListener(netStatusListener);
    }

    public static PluginDownloadManager create(String packageName, PluginDownloadListener listener) {
        return new PluginDownloadManager(packageName, listener);
    }

    /**
     * Once listener is cleared, callbacks that still arrive are dropped by the null check in each
     * handler.
     */
    public void destroy() {
        // 去掉掉配置监听
        PluginUpdateManager.removeListener(this);

        // 去掉网络变化监听
        NetStatusMonitor.getInstance().removeStatusListener(netStatusListener);

        listener = null;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Besides answering, this replaces packageConfig with the current lookup; a package with no
     * entry gives false.
     */
    public boolean hasRemotePlugin() {
        Map<String, PackageConfig> configs = PluginManager.getInstance().getPackageConfigs();
        packageConfig = configs.get(packageName);

        if (packageConfig == null) {
            return false;
        }

        if (packageConfig.isRemoteAvailable()) {
            UploadLog.logDebug(TAG, " hasRemotePlugin:"+packageName);
            return true;
        }

        return false;
    }

    /**
     * This only subscribes the object; the result arrives later through onPluginReady or
     * onPluginFailed.
     */
    public void fetchConfig() {
        PluginUpdateManager.addListener(this);
    }

    /**
     * Returns true only when the plugin is already available locally. Every other path returns
     * false, including one that starts a download, and the caller learns the outcome from listener
     * callbacks. A null packageName returns false without doing anything.
     */
    public boolean prepareDownload() {
        if (packageName == null) {
            return false;
        }

        Map<String, PackageConfig> configs = PluginManager.getInstance().getPackageConfigs();
        packageConfig = configs.get(packageName);

        // 配置还没拉下来，拉一下
        if (packageConfig == null) {
            UploadLog
                    .logDebug(TAG, " packageConfig is null, begin fetch config: " + packageName);
            fetchConfig();
        } else {
            // 本地已经有插件的，不需要下载
            if (packageConfig.isAnyAvailable()) {
                UploadLog.logDebug(TAG, " hasLocalPlugin:"+packageName);
                return true;
            }

            // 如果配置不合法，尝试重新拉配置
            if (!PackageConfig.isConfigAvailable(packageConfig.mRemoteConfig)) {
                UploadLog
                        .logDebug(TAG, " remoteConfig illegal, begin fetch config");
                fetchConfig();
            } else if (NetStatusUtils.isRoaming() || packageConfig.mRemoteConfig.downloadFlag == 1) { // WIFI下面或者全部环境下都可以继续下载
                UploadLog.logDebug(TAG, " net is wifi or can download in 4G, download: " + packageName);
                startDownload(true);
            } else { // 需要用户确认下载
                UploadLog.logDebug(TAG, " need user confirm download: " + packageName);
                // This is set before the listener is notified, so the network callback can still
                // start the download if wifi appears before the user answers.
                needsUserConfirm = true;
                if (listener != null) {
                    listener.onNeedUserConfirm(packageConfig.mRemoteConfig);
                }
            }
        }

        return false;
    }

    /**
     * The config paths call this with true and the network callback with false; byEvent is only
     * passed on to onStartDownload.
     */
    public void startDownload(boolean byEvent) {
        // 可以开始下载了
        needsUserConfirm = false;

        Map<String, PackageConfig> configs = PluginManager.getInstance().getPackageConfigs();
        packageConfig = configs.get(packageName);

        // 存储不足
        if (packageConfig != null && !hasEnoughSpace(packageConfig.mRemoteConfig)) {
            if (listener != null) {
                listener.onConfigIllegal();
            }
            return;
        }

        if (listener != null) {
            listener.onStartDownload(byEvent);
        }

        // This object is passed as the download listener, so ApkManager events reach the handlers
        // below.
        ApkManager.getInstance().requestDownload(packageName, this);
    }

    @Override
    public void onPluginFailed() {
        UploadLog.logDebug(TAG, " fetch config error: " + packageName);

        if (listener != null) {
            listener.onFetchConfigError();
        }
    }

    /**
     * Repeats prepareDownload's decision once the config has arrived, but never fetches again: a
     * config that is still missing or invalid ends in onConfigIllegal.
     */
    @Override
    public void onPluginReady() {
        UploadLog.logDebug(TAG, " fetch config success: " + packageName);

        Map<String, PackageConfig> configs = PluginManager.getInstance().getPackageConfigs();
        packageConfig = configs.get(packageName);

        // 配置拉下来了，继续尝试下载
        if (packageConfig != null && PackageConfig.isConfigAvailable(packageConfig.mRemoteConfig)) {
            // 本地已经有插件的，不需要下载
            if (packageConfig.isAnyAvailable()) {
                UploadLog.logDebug(TAG, " has local plugin, do not download: " + packageName);
                return;
            }

            if (NetStatusUtils.isRoaming() || packageConfig.mRemoteConfig.downloadFlag == 1) { // WIFI下面或者全部环境下都可以继续下载
                UploadLog.logDebug(TAG, " net is wifi or can download in 4G, download: " + packageName);
                startDownload(true);
            } else { // 需要用户确认下载
                UploadLog.logDebug(TAG, " need user confirm download: " + packageName);
                needsUserConfirm = true;
                if (listener != null) {
                    listener.onNeedUserConfirm(packageConfig.mRemoteConfig);
                }
            }
        } else {
            // 拉完配置，发现还是不合法？
            UploadLog.logDebug(TAG, " config is still illegal after fetch: " + packageName);
            if (listener != null) {
                listener.onConfigIllegal();
            }
        }
    }

    /**
     * This handler and the three after it only log and forward ApkManager events, guarding against
     * a listener cleared by destroy.
     */
    @Override
    public void onDownloading(long total, long recvd, String file) {
        if (listener != null) {
            listener.onDownloading(total, recvd, file);
        }
    }

    @Override
    public void onDownloadSuccess(String file) {
        UploadLog.logDebug(TAG, " download success: " + file);

        if (listener != null) {
            listener.onDownloadSuccess(file);
        }
    }

    @Override
    public void onDownloadError(String file, Throwable t) {
        UploadLog.logDebug(TAG, " download error: " + file + ", error: " + t);

        if (listener != null) {
            listener.onDownloadError(file, t);
        }
    }

    @Override
    public void onDownloadStop(String file) {
        UploadLog.logDebug(TAG, " download stop: " + file);

        if (listener != null) {
            listener.onDownloadStop(file);
        }
    }

    /**
     * Shows the message only when DeviceConfig.isDebugMode is true and
     * DeviceUtils2.isDynamicIdEnabled is false; otherwise nothing happens.
     */
    public static void showToast(String msg) {
        if (DeviceConfig.isDebugMode() && !DeviceUtils2.isDynamicIdEnabled()) {
            TipsToast2.getInstance().showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns false only when the APK size is known and positive, free space was read, and the
     * size plus 10 KB of headroom exceeds that space. A failed space query leaves avail at -1,
     * which counts as enough.
     */
    private boolean hasEnoughSpace(ApkFileConfig remoteConfig) {
        long avail = -1;

        try {
            avail = ApkFileUtils.getAvailableSpace();
        } catch (Exception e) {
        }

        // Example: apkSize 5,000,000 and avail 5,005,000 gives 5,010,240 > 5,005,000, so the
        // result is false; with apkSize 0 or a null config the result is true.
        return !(remoteConfig != null && remoteConfig.apkSize > 0 && remoteConfig.apkSize + 10 * 1024 > avail && avail >= 0);
    }
}
