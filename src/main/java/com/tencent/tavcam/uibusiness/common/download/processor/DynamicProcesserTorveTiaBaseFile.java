/*
 * Handles the base file resource. Each download and load callback is reported as a LoadStatus
 * message carrying the resource id, and the actual install is delegated to
 * LoadTorveTiaBaseFileManager. ensureIsLoaded runs the base pre-check and then calls onInstall
 * with the stored version and the light_assets folder under info.path. onInstall continues only
 * when no default config exists for the id or its version matches the configured one, and only
 * when the files are downloaded. A resource that is already installed returns true without
 * installing again.
 */
package com.tencent.tavcam.uibusiness.common.download.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.uibusiness.common.download.config.DynamicResDefCfg;
import com.tencent.tavcam.uibusiness.common.download.data.LoadStatus;
import com.tencent.tavcam.uibusiness.common.download.manager.DynamicResManager;
import com.tencent.tavcam.uibusiness.downloadimp.manager.LoadTorveTiaBaseFileManager;

import java.io.File;

public class DynamicProcesserTorveTiaBaseFile extends DynamicResProcesser {
    public static final String TAG = "DynamicProcesserTorveTiaBaseFile";
    public static final String LIGHT_SDK_BASE_FILE_DIR_NAME = "light_assets";
    public static final int PROGRESS_HUNDRED_MARK = 100;

    public DynamicProcesserTorveTiaBaseFile() {
    }

    /**
     * 释放lightsdk基础包处理器所绑定的资源
     */
    @Override
    public void release() {
        mOuterEventSourceName = null;
    }

    private boolean installTorveTiaSo() {
        boolean result = LoadTorveTiaBaseFileManager.getInstance().installTorveTiaSo();
        return result;
    }

    /**
     * Returns true only when both the base pre-check and onInstall succeed; onInstall is not
     * called when the pre-check fails.
     */
    @Override
    public boolean ensureIsLoaded() {
        boolean result = false;
        boolean preCheckLoadedSucceed = super.ensureIsLoaded();
        if (preCheckLoadedSucceed) {
            //进行安装，install
            if (onInstall(info.id, info.version, getResSavePath())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Logs at error level on every call. String concatenation means a null info.path gives the
     * text "null" followed by the separator and light_assets.
     */
    @Override
    public String getResSavePath() {
        Logger.e(TAG, "getResSavePath = " + info.path + File.separator + LIGHT_SDK_BASE_FILE_DIR_NAME);
        return info.path + File.separator + LIGHT_SDK_BASE_FILE_DIR_NAME;
    }

    /**
     * Unlike the FFmpeg processors, a cancel is reported with LOAD_CANCEL rather than LOAD_FAILED.
     */
    @Override
    public void onDownloadCanceled(String resId) {
        Logger.i(TAG, "lightsdkbasefile onDownloadCanceled resId: " + resId);
        super.onDownloadCanceled(resId);
        sendMsg(LoadStatus.LOAD_CANCEL, resId);
    }

    @Override
    public void onDownloadFailed(String resId, String errMsg) {
        Logger.i(TAG, "onDownloadFailed resId: " + resId);
        super.onDownloadFailed(resId, errMsg);
        sendMsg(LoadStatus.LOAD_FAILED, resId);
    }

    /**
     * The bundle's id is the fixed table entry id, not resId. progress is scaled by 100 and
     * truncated, so 0.73f becomes 73.
     */
    @Override
    public void onDownloadProgress(String resId, long startPos, float progress) {
        super.onDownloadProgress(resId, startPos, progress);
        Bundle bundle = new Bundle();
        bundle.putInt("progress", (int) (progress * PROGRESS_HUNDRED_MARK));
        bundle.putString("id", "res1_lightsdkbasefile_880");
        sendMsg(LoadStatus.LOADING, bundle);
    }

    @Override
    public void onDownloadSuccessed(String resId, String savePath) {
        Logger.i(TAG, "onDownloadSuccessed: " + resId);
        super.onDownloadSuccessed(resId, savePath);
        sendMsg(LoadStatus.DOWNLOAD_SUCCESS, resId);
    }

    /**
     * needUpdateVersion is only logged. When no config exists, the log prints 0 as the newest
     * version and the install is still attempted. Example: version "2" against a configured "3"
     * skips the install and returns false. UnsatisfiedLinkError and Exception are logged and leave
     * the result false; any other Error propagates.
     */
    @Override
    public boolean onInstall(String resId, String version, String savePath) {
        // step 1 finds current version according to id
        boolean needUpdateVersion = DynamicResManager.getInstance().isVersionUpdate(resId);
        boolean result = false;
        DynamicResDefCfg.CfgInfo cfgInfo = DynamicResDefCfg.getDynamicResCfg(resId);
        Logger.i(TAG, "onInstall start，is need to update ? " + needUpdateVersion);
        Logger.i(TAG, "onInstall，version:" + version + ",newest version:" + (cfgInfo != null ? cfgInfo.ver : 0));
        if (cfgInfo == null || TextUtils.equals(version, cfgInfo.ver)) {
            try {
                if (isDownloaded()) {
                    if (!isInstalled()) {
                        result = installTorveTiaSo();
                    } else {
                        result = true;
                    }
                }
            } catch (UnsatisfiedLinkError t) {
                Logger.e(TAG, "load failed resId: " + resId + " path : " + savePath + " \r\nerrMsg: " + t.getMessage());
            } catch (Exception e) {
                Logger.e(TAG, "loadso exception:" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Delegates first, then logs and sends LOAD_FAILED with the id.
     */
    @Override
    public void onLoadFail(String resId) {
        super.onLoadFail(resId);
        Logger.i(TAG, "onLoadFail: " + resId);
        sendMsg(LoadStatus.LOAD_FAILED, resId);
    }

    @Override
    public void onLoadSucceed(String resId) {
        Logger.i(TAG, "onLoadSucceed: " + resId);
        super.onLoadSucceed(resId);
        sendMsg(LoadStatus.LOAD_SUCCESSED, resId);
    }

    /**
     * Only logs; unlike the FFmpeg processors, it sends no message when a version check fails.
     */
    @Override
    public void onVersionCheckFailed(String resId, String errorMsg) {
        super.onVersionCheckFailed(resId, errorMsg);
        Logger.i(TAG, "onVersionCheckFailed: " + resId);
    }
}
