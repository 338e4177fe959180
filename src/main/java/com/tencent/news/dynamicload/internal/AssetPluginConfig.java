/*
 * Serializable pair of an array of plugin APK configs and an array of strings marked deprecated.
 */
package com.tencent.news.dynamicload.internal;

import java.io.Serializable;

public class AssetPluginConfig implements Serializable {
    public static final long serialVersionUID = -1921740646923424519L;

    public ApkFileConfig[] assetConfig;
    public String[] deprecated;

}
