/*
 * Holds the runtime pieces of one loaded plugin: its package info, resources, asset manager, class
 * loader, host Application and file config. All are taken at construction from a PluginLoader and
 * an ApkFileConfig. getDefaultEntryActivity picks the plugin's entry activity, and toString dumps
 * every field, rendering the config as JSON.
 */
package com.tencent.news.dynamicload.Lib;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.tencent.news.dynamicload.internal.ApkFileConfig;

import dalvik.system.DexClassLoader;

import app.plugin2.PluginLoader;

/**
 * 插件运行时信息的持有者
 */
public class DLPluginPackage {
    /**
     * 插件所属的Application
     */
    public Application application;
    /**
     * apk包信息
     */
    public PackageInfo packageInfo;
    /**
     * 包名
     */
    public String packageName;
    /**
     * The package name is read from this config. toString serializes it with Gson.
     */
    public ApkFileConfig mApkFileConfig;
    /**
     * 资源管理类
     */
    public AssetManager assetManager;
    /**
     * 类加载器
     */
    public DexClassLoader classLoader;
    /**
     * 资源管理类
     */
    public Resources resources;

    /**
     * The loader's fields are read once, so later reassignment of those fields on the loader is
     * not seen here. A null apkFileConfig throws when its packageName is read.
     */
    public DLPluginPackage(PluginLoader pluginLoader, ApkFileConfig apkFileConfig, Application application) {
        this.mApkFileConfig = apkFileConfig;
        this.packageName = this.mApkFileConfig.packageName;
        this.packageInfo = pluginLoader.packageInfo;
        this.resources = pluginLoader.resources;
        this.assetManager = pluginLoader.assetManager;
        this.classLoader = pluginLoader.dexClassLoader;
        this.application = application;
    }

    /**
     * 获取当前插件默认的entry activity
     *
     * @return 当前插件默认的entry activity
     */
    public String getDefaultEntryActivity() {
        // Uses the first declared activity. An activity-alias carries a targetActivity, which is
        // returned in place of the alias name. If packageInfo lists no activities, this throws.
        String target = this.packageInfo.activities[0].targetActivity;
        return target != null ? target : this.packageInfo.activities[0].name;
    }

    @Override
    public String toString() {
        // A new Gson is created per call. Only the config goes through JSON; the other fields use
        // their own toString.
        Gson gson = new Gson();
        return "DLPluginPackage packageName= "
                + this.packageName + " | classLoader= "
                + this.classLoader
                + " | assetManager= "
                + this.assetManager
                + " | resources= "
                + this.resources
                + " | packageInfo= "
                + this.packageInfo
                + " | mApkFileConfig= "
                + gson.toJson(this.mApkFileConfig)
                + " | application= "
                + this.application;
    }
}
