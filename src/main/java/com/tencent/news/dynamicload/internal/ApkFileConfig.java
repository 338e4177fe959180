/*
 * Serializable record for one plugin APK. It holds the package name and md5, download and retry
 * state, the remote URL and local path, version numbers and size, and the close, forceOat and
 * debug flags. Because load is transient, it returns to 0 after deserialization.
 */
package com.tencent.news.dynamicload.internal;

import java.io.Serializable;

/**
 * 配置文件项
 *
 */
public class ApkFileConfig implements Serializable {
	public static final long serialVersionUID = 5056113439010761614L;
	public String packageName;
	public String md5;
	public int downloadFlag;
	public boolean autoDownload;
	public int close;

	//更新相关字段
	public boolean error;
	public int downloadCount;
	public long nextDownload;

	//下载地址
	public String remote;
	//apk 在本地的完整安装路径
	public String local;
	//插件的环境, 一个string
	public String envirment;
	public int apkVersion;
	public long svnversion;
	public long apkSize;
	//插件的target值
	public int target;
	public int forceOat = 0;
	public boolean debug = false;

	//插件当前加载的状态
	public transient volatile int load = 0;
}
