/*
 * Handles the download and install lifecycle of a native library resource, posting each outcome as
 * an event through sendMsg: -1 with the id on download or load failure, and 0 with the whole info
 * object on load success. Download success and cancel only forward to the base class and post
 * nothing. onInstall runs only in the publish process. It then requires liblightgame.so to exist
 * as a regular file under the given save path, and succeeds only if the resource is downloaded and
 * its info is already marked loaded.
 */
package com.tencent.tavcam.uibusiness.common.download.processor;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.uibusiness.config.BusinessBridgeConfig;

import java.io.File;

/**
 * The save path is the resource's info path plus the fenvifen_so subdirectory, so setInfo must run
 * before getResSavePath or install is used.
 */
public class DynamicProcessorFenviFenSo extends DynamicResProcesser {
    public static final String TAG = "DynamicProcessorFenviFenSo";


    public static final String LIGHT_GAME_SO_NAME = "liblightgame.so";
    public static final String LIGHT_GAME_SO_DIR = "fenvifen_so";

    @Override
    public void onDownloadFailed(String id, String errMsg) {
        super.onDownloadFailed(id, errMsg);
        Logger.d(TAG, "onDownloadFailed");
        sendMsg(-1, id);
    }

    @Override
    public void onDownloadSuccessed(String id, String info) {
        super.onDownloadSuccessed(id, info);
        Logger.d(TAG, "onDownloadSuccessed");
    }

    @Override
    public void onDownloadCanceled(String id) {
        super.onDownloadCanceled(id);
    }

    @Override
    public void onLoadSucceed(String resId) {
        super.onLoadSucceed(resId);
        Logger.d(TAG, "onLoadSucceed");
        // Unlike the failure events, which carry only an id string, this event carries the
        // DynamicResInfo returned by getInfo().
        sendMsg(0, getInfo());
    }

    @Override
    public void onLoadFail(String resId) {
        super.onLoadFail(resId);
        Logger.d(TAG, "onLoadFail");
        sendMsg(-1, resId);
    }

    @Override
    public String getResSavePath() {
        // Needs info set. A path of "/data/res" gives "/data/res/fenvifen_so".
        return getInfo().path + File.separator + LIGHT_GAME_SO_DIR;
    }


    /**
     * Returns true, meaning "skip", when BusinessBridgeConfig reports a non-publish process.
     */
    private boolean isNotPublishProcess() {
        if (!BusinessBridgeConfig.isPublishProcess()) {
            Logger.i(TAG, "onInstall -> 非publish进程直接返回");
            return true;
        }
        return false;
    }

    /**
     * True both when the path is missing and when it names a directory rather than a file.
     */
    private boolean isFileNotExits(String filePath) {
        File file = new File(filePath);
        return !file.exists() || !file.isFile();
    }

    /**
     * Returns an empty string when the library file is absent, which notifySoDownloadSuccess
     * treats as failure.
     */
    private String getSoFilePath(String id, String dirPath) {
        String soFilePath = dirPath + File.separator + DynamicProcessorFenviFenSo.LIGHT_GAME_SO_NAME;
        Logger.d(TAG, "onInstall -> soFilePath : " + soFilePath + ", version : " + id);
        if (isFileNotExits(soFilePath)) {
            Logger.e(TAG, "onInstall -> light game so file invalidate");
            return "";
        }
        return soFilePath;
    }

    /**
     * Yields true only when the path is non-empty, the manager reports the resource downloaded,
     * and info.isLoad is set. A downloaded but not yet loaded resource gives false. Any Throwable
     * from these checks, such as one from a null info, is logged and gives false.
     */
    private boolean notifySoDownloadSuccess(String soFilePath) {
        Logger.d(TAG, "notifySoDownloadSuccess:" + soFilePath);
        if (TextUtils.isEmpty(soFilePath)) {
            return false;
        }
        try {
            if (!isDownloaded()) {
                Logger.e(TAG, "onInstall -> light so file not download.");
                return false;
            }
            if (isInstalled()) {
                Logger.e(TAG, "onInstall -> light so is loaded.");
                return true;
            }
        } catch (Throwable throwable) {
            Logger.e(TAG, "onInstall -> light so load exception, " + throwable.getMessage());
            throwable.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public boolean onInstall(String id, String info, String savePath) {
        if (isNotPublishProcess()) {
            Logger.d(TAG, "isNotPublishProcess");
            return false;
        }
        // The info argument is passed as the id parameter, where it is only written to the log as
        // the version.
        String soFilePath = getSoFilePath(info, savePath);
        Logger.d(TAG, "onInstall:" + soFilePath);
        return notifySoDownloadSuccess(soFilePath);
    }

    @Override
    public void release() {
        // With an empty source name, sendMsg posts nothing further.
        mOuterEventSourceName = "";
    }


}
