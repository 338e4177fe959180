/*
 * Extends BaseRet with a version number, defaulting to 0, and an array of ApkFileConfig entries.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.dynamicload.internal.ApkFileConfig;

public class RemotePluginInfo extends BaseRet{

	public static final long serialVersionUID = -8854306676755538385L;
	public long version = 0l;
	public ApkFileConfig[] extApkInfo;
}
