/*
 * Tracks one plugin package's configs from assets (base), installed, remote and debug sources, and
 * decides whether any of them can be used. Setters and merges replace configs, and a displaced
 * config is passed to PluginManager.loadPluginAsync. Availability requires a valid package name
 * and md5, an environment string or an existing local APK, and an apkVersion at or above
 * PluginManager's minimum for the package.
 */
package com.tencent.news.dynamicload.internal;

import android.text.TextUtils;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;

import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.plugin2.ApkManager;
import app.plugin2.PluginManager;
import app.core.lib.util.DeviceConfig;
import app.crash.BuglyManager;

import java.io.Serializable;

public class PackageConfig implements Serializable{
    public static final long serialVersionUID = 8118699213660176470L;
    public String mPackageName;
    public boolean mAvailable; //插件存在

    /** assets 里的配置文件 */
    public ApkFileConfig mBaseConfig;
    /** installed 的文件 */
    public ApkFileConfig mInstalledConfig;
    /** remote 远程的配置文件 */
    public ApkFileConfig mRemoteConfig;
    /**调试用*/
    public transient ApkFileConfig mDebugConfig;

    public PackageConfig(){}

    public PackageConfig(String name) {
        this.mPackageName = name;
        mAvailable = true;
    }

    /**
     * A config is valid only when it is non-null with a non-empty packageName and md5; version is
     * not checked here.
     */
    public static boolean isConfigValid(ApkFileConfig f) {
        return (f != null
                && !TextUtils.isEmpty(f.packageName)
                && !TextUtils.isEmpty(f.md5));
    }

    public static boolean isConfigAvailable(ApkFileConfig f) {
        return isConfigValid(f) && isVersionAtLeast(f.apkVersion, f.packageName);
    }


    public static boolean isVersionAtLeast(int ver, String packageName) {
        return compareVersions(ver, PluginManager.getMinVersion(packageName)) >= 0;
    }

    /**
     * Returns only -1, 0 or 1, which lets callers test flag == -1; for example, (5, 3) gives 1.
     */
    public static int compareVersions(int baseVersion, int remoteVersion) {
        if (baseVersion == remoteVersion) return 0;
        return (baseVersion > remoteVersion ? 1 : -1);
    }


    /**
     * 设置 assets 里的配置
     *
     */
    public void setBaseConfig(@NonNull ApkFileConfig config) {
        // The first asset config is stored as given. A different md5 replaces it after the old one
        // is handed to loadPluginAsync. With the same md5, the existing object keeps its envirment
        // and local, and only apkVersion is refreshed.
        if (mBaseConfig == null) {
            mBaseConfig = config;
        } else if (!TextUtils.equals(mBaseConfig.md5, config.md5)) {
            PluginManager.loadPluginAsync(mBaseConfig);
            mBaseConfig = config;
        } else {
            mBaseConfig.apkVersion = config.apkVersion;
        }
        if (mBaseConfig != null) {
            int minVersion = PluginManager.getMinVersion(mBaseConfig.packageName);
            // An asset config below the minimum is kept; it is only reported, for example
            // apkVersion 10 against a minimum of 12.
            if (mBaseConfig.apkVersion < minVersion) {
                PropertiesSafeWrapper res = new PropertiesSafeWrapper();
                res.put("packageName", mBaseConfig.packageName);
                res.put("apkVer", mBaseConfig.apkVersion);
                res.put("minVer", minVersion);
                res.put("svnVer", mBaseConfig.svnversion);
                res.put("configType", "asset");
                CommonParams.reportEventForced(Application.getInstance(),"boss_plugin_min_version_error", res);
                MinVerException e = new MinVerException(res);
                BuglyManager.getInstance().reportException(e);
            }
        }

        // The old remote is captured first because clearRemoteIfStale nulls the field before it
        // can be passed to loadPluginAsync.
        ApkFileConfig oldRemote = mRemoteConfig;
        if (clearRemoteIfStale(config)) {
            PluginManager.loadPluginAsync(oldRemote);
        }
    }

    public void setDebugConfig(ApkFileConfig config){
        // Configs without the debug flag are ignored; the previous debug config, which may be
        // null, is handed to loadPluginAsync before it is replaced.
        if(config.debug){
            PluginManager.loadPluginAsync(mDebugConfig);
            mDebugConfig = config;
            if("com.tencent.news.gallator".equals(mDebugConfig.packageName)){
                mDebugConfig.forceOat = 1;
            }
        }
    }

    /**
     * 如果传入配置比远程配置更新，清空远程配置
     * @param config 新的配置
     * @return 远程配置因过旧被清空时返回 true
     */
    private boolean clearRemoteIfStale(ApkFileConfig config) {
        if (mRemoteConfig == null) {
            return false;
        }

        // A remote with the same version and md5 duplicates the incoming config. Its environment
        // moves onto the new config and the remote is dropped, without being handed to
        // loadPluginAsync.
        if (mRemoteConfig.apkVersion == config.apkVersion && TextUtils.equals(mRemoteConfig.md5, config.md5)) {
            config.envirment = mRemoteConfig.envirment;
            mRemoteConfig = null;
            return false;
        }

        // Only a strictly older remote is cleared and reported with true, for example remote 3
        // against incoming 5; a newer remote stays.
        if (mRemoteConfig.apkVersion < config.apkVersion) {
            mRemoteConfig = null;
            return true;
        }
        return false;
    }

    /**
     * 更新远程配置
     * debug模式下，md5变化一样执行
     * @param config 远程配置
     * @return true-远程配置真正发生更新； false-远程配置没有更新
     */
    public boolean updateRemoteConfig(@NonNull ApkFileConfig config) {
        // The first remote config is stored by reference, and true is returned.
        if (mRemoteConfig == null) {
            mRemoteConfig = config;
            return true;
        }

        int flag = compareVersions(config.apkVersion, mRemoteConfig.apkVersion);
        if (flag == -1) {
            //当前版本低于本地，放弃更新
            return false;
        }

        if (flag == 0) { // same version
            boolean needUpdate = false;
            // Same version and same md5 refresh the fields in place and keep envirment and local,
            // so the method returns false.
            if (config.md5.equals(mRemoteConfig.md5)) { // and same hash
                copyToRemote(config);
                mRemoteConfig.error = false;
            } else {
                // Same version with a different md5 is taken only in debug mode. In that case
                // envirment and local are cleared so artifacts built for the old hash are not
                // reused; otherwise nothing changes.
                if (DeviceConfig.isDebugMode()) {
                    UploadLog.logDebug("PackageConfig", "update plugin config in debug mode when config changed: " + mPackageName);
                    copyToRemote(config);
                    mRemoteConfig.error = false;
                    mRemoteConfig.envirment = null; //版本相同，但是hash不同，清空环境
                    mRemoteConfig.local = null;
                    needUpdate = true;
                }
            }
            return needUpdate;
        } else {
            // A newer version overwrites the remote's fields and drops its environment and local
            // path, forcing a fresh install.
            copyToRemote(config);
            mRemoteConfig.error = false;
            mRemoteConfig.envirment = null;
            mRemoteConfig.local = null;
            return true;
        }
    }
    /**
     * 将配置字段复制到远程配置
     */
    private void copyToRemote(ApkFileConfig config) {
        // Fields are copied into the existing object instead of replacing it. packageName,
        // envirment, local, error, the download counters, target, debug and load stay as they
        // were.
        mRemoteConfig.md5 = config.md5;
        mRemoteConfig.remote = config.remote;
        mRemoteConfig.apkVersion = config.apkVersion;
        mRemoteConfig.svnversion = config.svnversion;
        mRemoteConfig.apkSize = config.apkSize;
        mRemoteConfig.downloadFlag = config.downloadFlag;
        mRemoteConfig.autoDownload = config.autoDownload;
        mRemoteConfig.close = config.close;
        mRemoteConfig.forceOat = config.forceOat;
    }

    public boolean mergeRemoteConfig(@NonNull ApkFileConfig config) {
        // A remote that is not newer than the asset config is ignored; for example, base 7 and
        // incoming 7 returns false.
        if ((mBaseConfig != null && mBaseConfig.apkVersion >= config.apkVersion)) {
            UploadLog.logDebug("plugin", "ignore old remote plugin "+ config.packageName + " " + config.svnversion);
            return false;
        }

        // The first remote is stored and false is returned, since nothing was loaded from it yet.
        if (mRemoteConfig == null) {
            mRemoteConfig = config;
            return false;
        }

        boolean toUpdate = false;
        // A different version or md5 swaps the remote after handing the old one to
        // loadPluginAsync, so only an identical version and hash reaches the close handling below.
        if (mRemoteConfig.apkVersion != config.apkVersion || !TextUtils.equals(mRemoteConfig.md5, config.md5) ) {
            PluginManager.loadPluginAsync(mRemoteConfig);
            mRemoteConfig = config;
            return false;
        }

        // A close change returns true in two cases: close is -1 and the remote's load is non-zero,
        // or close is not -1, the remote's load is not 2, and a base config exists with non-zero
        // load. Close -1 with load 0 gives false.
        if (mRemoteConfig.close != config.close) {
            toUpdate = true;
            if (config.close == -1) {
                PluginManager.loadPluginAsync(mRemoteConfig);
                if (mRemoteConfig.load == 0) {
                    toUpdate = false;
                }
            } else if (mRemoteConfig.load != 2) {
                if (mBaseConfig == null || mBaseConfig.load == 0) {
                    toUpdate = false;
                }
            } else {
                toUpdate = false;
            }
            mRemoteConfig.close =  config.close;
        }
        // When version and md5 match, the download fields are refreshed and error is cleared
        // whether or not close changed.
        mRemoteConfig.remote =  config.remote;
        mRemoteConfig.apkSize =  config.apkSize;
        mRemoteConfig.downloadFlag =  config.downloadFlag;
        mRemoteConfig.autoDownload =  config.autoDownload;
        mRemoteConfig.error = false;
        return toUpdate;
    }

    /**
     * 远程 config 或 environment 是否可用
     */
    public boolean isRemoteAvailable() {
        // The remote counts as available if it is valid, has an environment or an existing local
        // APK, and meets the package minimum.
        return (isConfigValid(mRemoteConfig)
                && (!TextUtils.isEmpty(mRemoteConfig.envirment)
                        ||( !TextUtils.isEmpty(mRemoteConfig.local)
                              && ApkManager.getInstance().isLocalApkExists(mRemoteConfig.local)))
                && compareVersions(mRemoteConfig.apkVersion, PluginManager.getMinVersion(mPackageName)) >= 0
                );
    }

    public boolean isBaseAvailable() {
        return (isConfigValid(mBaseConfig)
                && (!TextUtils.isEmpty(mBaseConfig.envirment)
                        || (!TextUtils.isEmpty(mBaseConfig.local)
                                && ApkManager.getInstance().isLocalApkExists(mBaseConfig.local)))
                && compareVersions(mBaseConfig.apkVersion, PluginManager.getMinVersion(mPackageName)) >= 0
                );
    }

    public boolean isInstalledAvailable(){
        // The installed config is checked only for presence and minimum version, not for md5 or a
        // local file.
        if(mInstalledConfig == null){
            return false;
        }
        return compareVersions(mInstalledConfig.apkVersion,PluginManager.getMinVersion(mPackageName)) >= 0;
    }

    public boolean isAnyAvailable() {
        // The sources are checked in order and the check stops at the first usable one.
        return isInstalledAvailable() || isBaseAvailable() || isRemoteAvailable() || isDebugEnabled();
    }

    public boolean isDebugEnabled(){
        // The debug config counts only in debug mode and when its own debug flag is set.
        return DeviceConfig.isDebugMode() && mDebugConfig != null && mDebugConfig.debug;
    }

    public void clearConfigs() {
        // Each non-null config except the installed one is handed to loadPluginAsync, but none of
        // the fields is cleared.
        if (mBaseConfig != null) {
            PluginManager.loadPluginAsync(mBaseConfig);
        }
        if (mRemoteConfig != null) {
            PluginManager.loadPluginAsync(mRemoteConfig);
        }
        if (mDebugConfig !=null){
            PluginManager.loadPluginAsync(mDebugConfig);
        }
    }

}
