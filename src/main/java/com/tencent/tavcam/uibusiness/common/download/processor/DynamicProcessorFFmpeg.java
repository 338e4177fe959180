/*
 * Loads libffmpeg.so into the process with System.load from the directory in info.path, and
 * mirrors download and load callbacks into info.isLoad and LoadStatus messages. ensureIsLoaded
 * chains the base pre-check with onInstall. onInstall applies its checks in order: version match
 * when a default config exists, presence of the so file, isDownloaded, then isInstalled. Only
 * after all of them pass does it call System.load, and it stores the outcome in info.isLoad.
 */
package com.tencent.tavcam.uibusiness.common.download.processor;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.uibusiness.common.download.config.DynamicResDefCfg;
import com.tencent.tavcam.uibusiness.common.download.data.LoadStatus;

import java.io.File;

/**
 * FFmpeg 动态加载器
 */
public class DynamicProcessorFFmpeg extends DynamicResProcesser {
    public static final String TAG = "DynamicProcessorFFmpeg";
    public static final String FFMPEG_SO_NAME = "libffmpeg.so";

    public DynamicProcessorFFmpeg() {
    }

    /**
     * 释放ffmpeg处理器所绑定的资源
     */
    @Override
    public void release() {
        mOuterEventSourceName = null;
    }

    @Override
    public boolean ensureIsLoaded() {
        boolean result = false;
        boolean preCheckLoadedSucceed = super.ensureIsLoaded();
        if (preCheckLoadedSucceed) {
            // 进行安装，install
            if (onInstall(info.id, info.version, getResSavePath())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String getResSavePath() {
        return info.path;
    }

    @Override
    public boolean isInstalled() {
        return info.isLoad;
    }

    /**
     * Clears isLoad first, so isInstalled returns false during the base callback and afterwards.
     */
    @Override
    public void onDownloadCanceled(String resId) {
        info.isLoad = false;
        Logger.i(TAG, "onDownloadCanceled resId:" + resId);
        super.onDownloadCanceled(resId);
        sendMsg(LoadStatus.LOAD_FAILED, resId);
    }

    @Override
    public void onDownloadFailed(String resId, String errMsg) {
        info.isLoad = false;
        Logger.i(TAG, "onDownloadFailed resId:" + resId);
        super.onDownloadFailed(resId, errMsg);
        sendMsg(LoadStatus.LOAD_FAILED, resId);
    }

    @Override
    public boolean onInstall(String resId, String version, String savePath) {
        // step 1 finds current version according to id
        DynamicResDefCfg.CfgInfo cfgInfo = DynamicResDefCfg.getDynamicResCfg(resId);
        // A missing config does not block the install. A config whose ver differs returns false
        // before any file check; for example, a null version against "1" fails TextUtils.equals.
        if (cfgInfo != null && !TextUtils.equals(version, cfgInfo.ver)) {
            Logger.i(TAG, " 版本问题直接退出  version =" + version + "  cfgInfo.ver =" + cfgInfo.ver);
            return false;
        }
        boolean result = false;
        String soPath = getSoFilePath(version, savePath);
        if (TextUtils.isEmpty(soPath)) {
            return false;
        }
        // The file check runs before isDownloaded, so a missing file returns false without logging
        // this download error.
        if (!isDownloaded()) {
            Logger.e(TAG, "onInstall -> ffmpeg so file not download.");
            return false;
        }
        // Once info.isLoad is true, later calls return here and System.load is not called again.
        if (isInstalled()) {
            Logger.i(TAG, "onInstall -> ffmpeg so is loaded.");
            return true;
        }
        // Catching Throwable turns an UnsatisfiedLinkError from the library into a false result
        // instead of a crash.
        try {
            System.load(soPath);
            result = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (result) {
            Logger.i(TAG, "onInstall -> ffmpeg so is loaded success.");
        } else {
            Logger.e(TAG, "onInstall -> ffmpeg so is loaded fail.");
        }
        info.isLoad = result;
        return info.isLoad;
    }

    /**
     * 获取ffmpeg so文件路径
     *
     * @param version 版本号
     * @param savePath so所在目录
     * @return so文件路径，文件不存在时返回空串
     */
    private String getSoFilePath(String version, String savePath){
        // Example: savePath "dir" gives "dir/libffmpeg.so". An empty string, not null, signals a
        // file that is not present, and that is what the isEmpty check in onInstall tests.
        String soFilePath = savePath + File.separator + FFMPEG_SO_NAME;
        Logger.d(TAG, "onInstall -> soFilePath :" + soFilePath + ", version : " + version);
        if (isFileNotExists(soFilePath)) {
            Logger.e(TAG, "onInstall -> ffmpeg so file invalidate");
            return "";
        }
        return soFilePath;
    }

    private boolean isFileNotExists(String savePath) {
        return !FileUtils.isFile(savePath);
    }

    /**
     * Sets the flag after the base callback, and sends a descriptive text rather than the bare id
     * as the payload.
     */
    @Override
    public void onLoadFail(String resId) {
        super.onLoadFail(resId);
        info.isLoad = false;
        sendMsg(LoadStatus.LOAD_FAILED, "ffmpeg so load fail:" + resId);
    }

    /**
     * The flag becomes true only after the base callback returns; the success text is sent
     * afterwards.
     */
    @Override
    public void onLoadSucceed(String resId) {
        super.onLoadSucceed(resId);
        info.isLoad = true;
        sendMsg(LoadStatus.LOAD_SUCCESSED, "ffmpeg so is loaded success");
    }

    /**
     * Reports LOAD_FAILED with the id but leaves info.isLoad as it was.
     */
    @Override
    public void onVersionCheckFailed(String resId, String errorMsg) {
        super.onVersionCheckFailed(resId, errorMsg);
        Logger.i(TAG, "onVersionCheckFailed resId:" + resId);
        sendMsg(LoadStatus.LOAD_FAILED, resId);
    }
}
