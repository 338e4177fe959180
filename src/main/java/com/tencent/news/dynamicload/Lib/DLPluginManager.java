/*
 * A process-wide singleton facade over plugin loading. It delegates package loading, lookup and
 * directory setup to ApkManager, and close-apk configuration to PluginManager.
 */
package com.tencent.news.dynamicload.Lib;

import android.content.Context;
import android.os.Handler;

import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;

import app.plugin2.ApkManager;
import app.plugin2.PluginManager;

public class DLPluginManager {
    /**
     * Volatile so the double-checked locking in getInstance(Context) publishes a fully constructed
     * instance.
     */
    public static volatile DLPluginManager instance = null;
    public Context appContext;
    public ApkManager loader;

    /**
     * 构造方法，保存应用上下文，获取ApkManager实例
     *
     * @param context 上下文
     */
    public DLPluginManager(Context context) {
        // Keeps the application context rather than the context passed in, so the singleton does
        // not hold on to a short-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.loader = ApkManager.getInstance();
    }

    /**
     * Falls back to the global Application as context. Once the instance exists, the context given
     * to any later getInstance(Context) call is ignored.
     */
    public static DLPluginManager getInstance() {
        if (instance == null) {
            DLPluginManager.getInstance(Application.getInstance());
        }
        return instance;
    }

    public static DLPluginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLPluginManager.class) {
                if (instance == null) {
                    instance = new DLPluginManager(context);
                }
            }
        }
        return instance;
    }

    public void asyncLoadPackage(String packageName, OnApkLoadListener onApkLoadListener) {
        // The request and its listener go straight to ApkManager. This method returns before any
        // result comes back.
        this.loader.requestLoad(packageName, onApkLoadListener);
    }

    public void cleanPluginApk() {
        // Only calls ApkManager.initDirs; nothing else is done here.
        this.loader.initDirs();
    }

    public DLPluginPackage getPackage(String packageName) {
        return this.loader.getPackage(packageName);
    }

    public void updateCloseApk(RemoteConfig remoteConfig) {
        // When the config or its closeApk field is null, nothing happens.
        if (remoteConfig != null && remoteConfig.closeApk != null) {
            PluginManager.getInstance().refreshPackageConfigs(remoteConfig.closeApk);
        }
    }

    /**
     * Callbacks for a plugin download, keyed by package name. Progress is reported as bytes done
     * against a total.
     */
    public static interface ApkDownloadListener {
        public void onDownloadError(String packageName, Throwable throwable);

        public void onDownloadStop(String packageName);

        public void onDownloadSuccess(String packageName);

        public void onDownloading(long progress, long total, String packageName);
    }
    /**
     * Callbacks for an asynchronous plugin load. Success delivers the loaded DLPluginPackage, and
     * failure delivers an error code and a throwable.
     */
    public static interface OnApkLoadListener {

        public Handler getNotifyHandler();

        public void onLoadError(String packageName, int errorCode, Throwable throwable);

        public void onLoadSuccess(String packageName, DLPluginPackage pluginPackage);
    }


}
