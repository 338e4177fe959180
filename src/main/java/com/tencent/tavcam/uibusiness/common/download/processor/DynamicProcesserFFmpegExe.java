/*
 * Installs a downloaded executable by copying it into an ffmpeg folder under the app's files
 * directory, then setting its mode to 755 with the system chmod binary. Download and load
 * callbacks become localized text messages, sent through sendMsg with a LoadStatus code first and
 * the text second. Most callbacks set info.isLoad before delegating to the base class.
 * getResSavePath expects info.path to be a directory with exactly two entries, and picks the one
 * whose name does not end in .ind.
 */
package com.tencent.tavcam.uibusiness.common.download.processor;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.light.business.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.uibusiness.common.download.data.LoadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * FFmpegExe 动态下发
 */
public class DynamicProcesserFFmpegExe extends DynamicResProcesser {
    public static final String TAG = "DynamicProcesserFFmpegExe";

    public DynamicProcesserFFmpegExe() {
    }

    /**
     * Reads a string resource through App.getContext(); formatArgs fill its placeholders, such as
     * the progress percentage.
     */
    private String getString(int resId, Object... formatArgs) {
        Context context = App.getContext();
        return context.getResources().getString(resId, formatArgs);
    }

    /**
     * Reverses the argument order: the status code goes to sendMsg first and the text second.
     */
    private void sendProgress(String String, int progress) {
        sendMsg(progress, String);
    }

    /**
     * 释放ffmpeg处理器所绑定的资源
     */
    @Override
    public void release() {
        // Clears only the outer event source name; info and the copied file are left as they are.
        mOuterEventSourceName = null;
    }

    @Override
    public String getResSavePath() {
        // Returns null when info or its path is missing, when the path is not a directory or
        // cannot be listed, or when it holds anything other than exactly two entries. Example: a
        // payload file next to a file ending in .ind yields the payload's absolute path. If both
        // names end in .ind, the loop finds nothing and the method returns null.
        if (info != null && !TextUtils.isEmpty(info.path)) {
            File dir = new File(info.path);
            if (dir.isDirectory() && dir.listFiles() != null && dir.listFiles().length == 2) {
                for (File file : dir.listFiles()) {
                    if (file != null && !file.getName().endsWith(".ind")) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reflects only the in-memory flag; the copied file on disk is not checked.
     */
    @Override
    public boolean isInstalled() {
        return info.isLoad;
    }

    /**
     * Sends the cancel text, but with LOAD_FAILED as the code, so the code alone does not separate
     * a cancel from a failure.
     */
    @Override
    public void onDownloadCanceled(String resId) {
        info.isLoad = false;
        Logger.i(TAG, "onDownloadCanceled resId: " + resId);
        super.onDownloadCanceled(resId);
        sendProgress(getString(R.string.tavcam_loading_cancel), LoadStatus.LOAD_FAILED);
    }

    @Override
    public void onDownloadFailed(String resId, String errMsg) {
        info.isLoad = false;
        Logger.i(TAG, "onDownloadFailed resId: " + resId);
        super.onDownloadFailed(resId, errMsg);
        sendProgress(getString(R.string.tavcam_load_failed), LoadStatus.LOAD_FAILED);
    }

    @Override
    public void onDownloadProgress(String resId, long startPos, float progress) {
        super.onDownloadProgress(resId, startPos, progress);
        // progress is scaled as a 0..1 fraction, and the int cast truncates. For example, 0.456f
        // becomes 45 in the text.
        String tips = getString(R.string.tavcam_loading_progress, (int) (progress * 100));
        sendProgress(tips, LoadStatus.LOADING);
    }

    /**
     * Only logs and delegates; unlike the other callbacks here, it sends no message.
     */
    @Override
    public void onDownloadSuccessed(String resId, String savePath) {
        Logger.i(TAG, "onDownloadSuccessed: " + resId);
        super.onDownloadSuccessed(resId, savePath);
    }

    /**
     * Copies savePath to files-dir/ROOT_DIR/ffmpeg/ffmpeg, deleting any regular file already at
     * that name first. The copy result overwrites the value returned by mkdirs, so a failed mkdirs
     * shows up only in the log. Any Throwable during the copy, such as a missing savePath, makes
     * the result false.
     */
    @Override
    public boolean onInstall(String resId, String version, String savePath) {
        String newFFmpegPath = null;
        boolean res = false;
        try {
            File dir = new File(App.getContext().getFilesDir().getAbsolutePath() + File.separator
                    + TAVCamConfig.ROOT_DIR + "/ffmpeg");
            if (!dir.exists()) {
                res = dir.mkdirs();
                Logger.i(TAG, "ffmpegDirPath.mkdir() result = " + res);
            }
            newFFmpegPath = dir.getAbsolutePath() + "/ffmpeg";
            File file = new File(newFFmpegPath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            InputStream fis = new FileInputStream(savePath);
            File newFFmpegFile = new File(newFFmpegPath);
            res = FileUtils.copyFile(fis, newFFmpegFile, true);
        } catch (Throwable e) {
            res = false;
            Logger.e(TAG, e.getMessage());
        }
        // chmod runs only after a successful copy. waitFor blocks until chmod exits, and chmod
        // errors are logged without changing the returned result.
        if (res) {
            try {
                File testXe = new File(newFFmpegPath);
                Logger.i(TAG, "ffpegEngine isExists : " + testXe.exists() + ", chmod 755");
                String[] comArr = {"/system/bin/chmod", "755", newFFmpegPath};
                ProcessBuilder pb = new ProcessBuilder(comArr);
                Process process = pb.start();
                process.waitFor();
                process.destroy();
            } catch (Exception e) {
                Logger.e(TAG, "chmod 755 of ffmpeg error", e);
            }
        }
        return res;
    }

    /**
     * Marks the resource as not loaded before the base callback, then reports LOAD_FAILED with the
     * failure text.
     */
    @Override
    public void onLoadFail(String resId) {
        info.isLoad = false;
        Logger.i(TAG, "onLoadFail resId: " + resId);
        super.onLoadFail(resId);
        sendProgress(getString(R.string.tavcam_load_failed), LoadStatus.LOAD_FAILED);
    }

    /**
     * Sets isLoad to true before the base callback, so isInstalled already returns true by the
     * time LOAD_SUCCESSED is sent.
     */
    @Override
    public void onLoadSucceed(String resId) {
        info.isLoad = true;
        Logger.i(TAG, "onLoadSucceed resId " + resId);
        super.onLoadSucceed(resId);
        sendProgress(getString(R.string.tavcam_load_success), LoadStatus.LOAD_SUCCESSED);
    }

    /**
     * Sends LOAD_FAILED but leaves info.isLoad unchanged.
     */
    @Override
    public void onVersionCheckFailed(String resId, String errorMsg) {
        super.onVersionCheckFailed(resId, errorMsg);
        Logger.i(TAG, "onVersionCheckFailed resId: " + resId);
        sendProgress(getString(R.string.tavcam_load_failed), LoadStatus.LOAD_FAILED);
    }
}
