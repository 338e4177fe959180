/*
 * Runs a two-stage load: it downloads the base file when needed and then copies the beauty assets.
 * Progress is tracked in mDownloadState, and the outcome is reported through one Callback. loadRes
 * picks the stage from the state. downloadRes hands off to copyBeautyData, and copySuccess or a
 * failure handler ends the run. A single non-cancelable LoadingDialog is reused for download
 * progress and the copy message; it is dismissed in every end state and in onActivityDestroy.
 */
package com.tencent.tavcam.ui.common.resload;

import android.app.Activity;
import android.content.Context;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.ui.common.view.dialog.DialogShowUtils;
import com.tencent.tavcam.ui.common.view.dialog.LoadingDialog;
import com.tencent.tavcam.uibusiness.downloadimp.manager.DownloadListener;
import com.tencent.tavcam.uibusiness.downloadimp.manager.LoadTorveTiaBaseFileManager;
import com.tencent.tavcam.uibusiness.downloadimp.manager.LoadTorveTiaModelManager;

import androidx.annotation.NonNull;

/**
 * 美颜模型下载和拷贝助手
 */
public class TorveTiaDownloadHelper {

    public static final String TAG = "TorveTiaDownloadHelper";
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOAD_SUCCESS = 2;
    public static final int STATE_DOWNLOAD_FAILED = 3;
    public static final int STATE_COPY_FILE_START = 4;
    public static final int STATE_COPY_FILE_SUCCESS = 5;
    public static final int STATE_COPY_FILE_FAILED = 6;

    /**
     * May be null; notifySuccess and notifyFailed then skip the call.
     */
    public Callback mCallback;
    public LoadingDialog mLoadingDialog;
    /**
     * Usually moves from NONE through DOWNLOADING, DOWNLOAD_SUCCESS and COPY_FILE_START to
     * COPY_FILE_SUCCESS, or drops to a failed state, which loadRes uses to resume.
     */
    public int mDownloadState = STATE_NONE;


    /**
     * 下载回调
     */
    public interface Callback {

        void onLoadSuccess();

        void onLoadFailed();

    }

    /**
     * 获取美颜模型和资源的加载状态
     *
     * @return 加载状态
     */
    public boolean isLoadSuccess() {
        return mDownloadState == STATE_COPY_FILE_SUCCESS;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 加载资源：下载+拷贝
     *
     * @param context 上下文
     */
    public void loadRes(@NonNull Activity context) {
        // Only the failed stage is retried, so a copy failure does not repeat the download. In
        // DOWNLOADING, DOWNLOAD_SUCCESS or COPY_FILE_START nothing happens, so a second call
        // during a load starts no parallel work.
        if (isLoadSuccess()) {
            return;
        }

        if (mDownloadState == STATE_COPY_FILE_FAILED) {
            copyBeautyData(context);
        } else if (mDownloadState == STATE_DOWNLOAD_FAILED
                || mDownloadState == STATE_NONE) {
            downloadRes(context);
        }
    }


    /**
     * 通知加载失败
     */
    private void notifyFailed() {
        if (mCallback != null) {
            mCallback.onLoadFailed();
        }
    }

    /**
     * 通知加载成功
     */
    private void notifySuccess() {
        if (mCallback != null) {
            mCallback.onLoadSuccess();
        }
    }

    /**
     * 下载美颜模块的资源和SDK
     *
     * @param context 上下文
     */
    private void downloadRes(@NonNull Activity context) {
        mDownloadState = STATE_DOWNLOADING;
        // With no download needed, no dialog is shown for this stage. The state still passes
        // through DOWNLOAD_SUCCESS, and models are checked before copying, in the same order as
        // onLoadSuccess.
        if (!LoadTorveTiaBaseFileManager.g().needDownloadTorveTiaBaseFile()) {
            Logger.i(TAG, "not need download");
            mDownloadState = STATE_DOWNLOAD_SUCCESS;
            LoadTorveTiaModelManager.g().checkAllTorveTiaModel();
            copyBeautyData(context);
            return;
        }

        // download light sdk
        showLoadingDialog(getLoadingTips(0), context);
        LoadTorveTiaBaseFileManager.g().downLoadTorveTiaBaseFile(new DownloadListener<String>() {
            @Override
            public void onLoadSuccess(String data) {
                LoadTorveTiaModelManager.g().checkAllTorveTiaModel();
                mDownloadState = STATE_DOWNLOAD_SUCCESS;
                copyBeautyData(context);
            }

            // Only onLoadSuccess moves on to copying; this callback just logs.
            @Override
            public void onDownloadSuccess(String data) {
                Logger.i(TAG, "onDownloadSuccess data = " + data);
            }

            @Override
            public void onDownloadFail(String data) {
                Logger.i(TAG, "onDownloadFail data = " + data);
                mDownloadState = STATE_DOWNLOAD_FAILED;
                DialogShowUtils.dismiss(mLoadingDialog);
                notifyFailed();
            }

            @Override
            public void onProgressUpdate(String data, int progress) {
                showLoadingDialog(getLoadingTips(progress), context);
            }
        });
    }

    /**
     * 拷贝美颜资源
     */
    private void copyBeautyData(Activity context) {
        // An existing flag ends the run synchronously, without a copy dialog.
        if (BeautyResCopyUtils.isFlagExit()) {
            copySuccess();
            return;
        }

        BeautyResCopyUtils.copyBeautyFile(new BeautyResCopyUtils.Callback() {
            @Override
            public void onCopySuccess() {
                copySuccess();
            }

            @Override
            public void onCopyFailed() {
                Logger.e(TAG, "copy beauty file failed");
                DialogShowUtils.dismiss(mLoadingDialog);
                mDownloadState = STATE_COPY_FILE_FAILED;
                notifyFailed();
            }

            @Override
            public void onCopyStart() {
                Logger.v(TAG, "start copy beauty file");
                showLoadingDialog(getCopyBeautyFileTips(), context);
                mDownloadState = STATE_COPY_FILE_START;
            }
        });
    }

    /**
     * 拷贝成功
     */
    private void copySuccess() {
        Logger.v(TAG, "copy beauty file success");
        DialogShowUtils.dismiss(mLoadingDialog);
        mDownloadState = STATE_COPY_FILE_SUCCESS;
        notifySuccess();
    }

    /**
     * 显示加载框
     *
     * @param tips 提示
     */
    private void showLoadingDialog(String tips, @NonNull Context context) {
        // Built once with the first caller's Activity and made non-cancelable. Later calls only
        // change the tip, and they show the dialog again if it was dismissed.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.setCancelable(false);
        }

        mLoadingDialog.setTip(tips);
        if (!mLoadingDialog.isShowing()) {
            DialogShowUtils.show(mLoadingDialog);
        }
    }

    /**
     * 获取loading的提示信息
     *
     * @param progress 下载进度
     * @return 提示
     */
    private String getLoadingTips(int progress) {
        // Formats the progress value into the light_res_loading string, for example 0 when the
        // download starts.
        return String.format(App.getContext().getResources().getString(R.string.light_res_loading), progress);
    }

    /**
     * 获取拷贝文件提示信息
     *
     * @return 提示
     */
    private String getCopyBeautyFileTips() {
        return App.getContext().getResources().getString(R.string.light_beauty_file_copying);
    }

    /**
     * 界面销毁时关闭加载框
     */
    public void onActivityDestroy() {
        // Only hides the dialog; mDownloadState and mCallback are kept, so a download or copy
        // still running can call back afterwards.
        DialogShowUtils.dismiss(mLoadingDialog);
    }
}
