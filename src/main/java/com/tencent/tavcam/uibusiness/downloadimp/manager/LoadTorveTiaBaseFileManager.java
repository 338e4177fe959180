/*
 * Drives the download of one base resource bundle and installs the native libraries it contains. A
 * caller passes a listener to downLoadTorveTiaBaseFile, which registers this singleton on the
 * normal event bus and requests a version check. DynamicResEvent results then arrive on the main
 * thread and are translated into listener callbacks. After the bundle is present,
 * installTorveTiaSo loads a bundled system library and then five libraries from the save path. On
 * success it initialises authorisation; on failure it deletes the resource directory. onDestroy
 * undoes the registration and drops the listener, so events after it are ignored.
 */
package com.tencent.tavcam.uibusiness.downloadimp.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.light.utils.LightSDKUtils;
import com.tencent.tavcam.uibusiness.common.download.event.DynamicResEvent;
import com.tencent.tavcam.uibusiness.common.download.manager.DynamicResManager;
import com.tencent.tavcam.uibusiness.common.download.processor.DynamicResProcesser;
import com.tencent.tavcam.uibusiness.common.eventbuss.EventBusManager;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class LoadTorveTiaBaseFileManager {
    public static final String TAG = "LoadTorveTiaBaseFileManager";
    public static final int PROGRESS_MAX = 100;
    public static final int PROGRESS_MIN = 0;

    /**
     * Only one listener is held; each download call replaces the previous one.
     */
    public DownloadListener<String> mListener;
    /**
     * Resource name used both to trigger the update and to filter incoming events.
     */
    public static final String RES_NAME = "res1_lightsdkbasefile_880";
    public static final String LOGGING_SO_NAME = "liblogging.so";
    public static final String MINIZ_SO_NAME = "libminiz.so";
    public static final String THREAD_SO_NAME = "libthread.so";
    public static final String V8JNI_SO_NAME = "libv8jni.so";
    public static final String LICENCE = "rel_tavcam_2121-02-19.lic1.4.1";
    public static final String TORVETIA_SO_NAME = "liblight-sdk.so";
    /**
     * Shared across threads; it holds the outcome of the latest installTorveTiaSo call.
     */
    public static volatile boolean isSoLoaded = false;
    /**
     * Holder class, so the instance is created on the first call to g().
     */
    public static final class SINGLETON {
        public static final LoadTorveTiaBaseFileManager INSTANCE = new LoadTorveTiaBaseFileManager();
    }

    public static LoadTorveTiaBaseFileManager g() {
        return LoadTorveTiaBaseFileManager.SINGLETON.INSTANCE;
    }

    /**
     * Registration happens before the update is triggered, so events produced by the trigger reach
     * this object. The isRegistered guard keeps repeated calls from registering twice.
     */
    public void downLoadTorveTiaBaseFile(DownloadListener<String> listener) {
        Logger.i(TAG, "start downLoadTorveTiaBaseFile");
        if (!EventBusManager.getNormalEventBus().isRegistered(this)) {
            EventBusManager.getNormalEventBus().register(this);
        }
        mListener = listener;
        ResLoadUtils.triggerResUpdate(RES_NAME);
    }

    /**
     * Events for other resource names are dropped. Code 1 is progress, 2 is download success, 0 is
     * load success, and -1 or -2 is failure; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMainThread(DynamicResEvent event) {
        if (!RES_NAME.equals(event.getName())) {
            return;
        }
        switch (event.getCode()) {
            case 1:
                onRetDoing(event);
                break;
            case 0:
                Logger.i(TAG, "onRetLoadSuccessed code = " + event.getCode());
                onRetLoadSuccessed();
                break;
            case -1:
            case -2:
                onRetFailed();
                break;
            case 2:
                Logger.i(TAG, "onRetDownloadSuccessed code = " + event.getCode());
                onRetDownloadSuccessed();
                break;
            default:
                break;
        }
    }

    private void onRetDownloadSuccessed() {
        if (mListener != null) {
            mListener.onDownloadSuccess(RES_NAME);
        }
    }

    private void onRetFailed() {
        if (mListener != null) {
            mListener.onDownloadFail(RES_NAME);
        }
    }

    private void onRetLoadSuccessed() {
        if (mListener != null) {
            mListener.onLoadSuccess(RES_NAME);
        }
    }

    private void onRetDoing(DynamicResEvent event) {
        // Progress must come as a Bundle with an int under "progress"; anything else is logged and
        // dropped without a callback.
        if (!(event.getParam() instanceof Bundle)) {
            Logger.e(TAG, "onRetDoing event.getParam() not bundle");
            return;
        }
        Bundle bundle = (Bundle) event.getParam();
        int progress = bundle.getInt("progress");
        // Clamps the value into 0..100, for example 150 becomes 100 and -5 becomes 0.
        progress = Math.max(Math.min(progress, PROGRESS_MAX), PROGRESS_MIN);
        if (mListener != null) {
            mListener.onProgressUpdate(RES_NAME, progress);
        }
    }

    public boolean needDownloadTorveTiaBaseFile() {
        // True when a version update is pending or the resource is not yet loaded, as decided by
        // ResLoadUtils.isResDownloaded.
        boolean needDownload = !ResLoadUtils.isResDownloaded(RES_NAME);
        Logger.i(TAG, "needDownloadTorveTiaBaseFile:" + needDownload);
        return needDownload;
    }

    public String getResSavePath() {
        // Returns null when no processor or processor info is registered for the name.
        DynamicResProcesser processor = DynamicResManager.g().getResProcessor(RES_NAME);
        if (processor != null && processor.getInfo() != null) {
            return processor.getResSavePath();
        }
        return null;
    }

    /**
     * Synchronized, so concurrent callers install one at a time. The libraries load in a fixed
     * order, with YTCommon first.
     */
    public synchronized boolean installTorveTiaSo() {
        String path = getResSavePath();
        try {
            System.loadLibrary("YTCommon");
            isSoLoaded = true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            isSoLoaded = false;
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "load YTCommon failed, errMsg : " + e.getMessage());
            isSoLoaded = false;
        }
        // The compound &= always evaluates its right side, so all five files are attempted even
        // after an earlier failure; any single failure leaves the flag false. A null path yields
        // "null/liblogging.so", which does not exist, so the load fails.
        isSoLoaded &= tryInstallSo(path + File.separator + LOGGING_SO_NAME);
        isSoLoaded &= tryInstallSo(path + File.separator + MINIZ_SO_NAME);
        isSoLoaded &= tryInstallSo(path + File.separator + THREAD_SO_NAME);
        isSoLoaded &= tryInstallSo(path + File.separator + V8JNI_SO_NAME);
        isSoLoaded &= tryInstallSo(path + File.separator + TORVETIA_SO_NAME);
        Logger.i(TAG, "installTorveTiaSo so successed ：" + path + ",success:" + isSoLoaded);

        // On failure the downloaded resource directory is removed, so the next
        // needDownloadTorveTiaBaseFile check can start again from scratch.
        if (!isSoLoaded) {
            deleteErrorRes();
        } else {
            // The authorisation call is made only after every library has loaded.
            Logger.i(TAG, "init auth:" + LightSDKUtils.initAuth(LICENCE, 0));
        }
        return isSoLoaded;
    }

    /**
     * error so 文件 删除错误的lightsdk资源
     */
    private void deleteErrorRes() {
        String path = getResSavePath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // The parent of the save path is deleted, not just the save path, so the whole
            // resource directory goes.
            String resDir = file.getParent();
            Logger.e(TAG, "deleteErrorRes ：" + resDir);
            FileUtils.delete(resDir);
        }
    }

    /**
     * 加载so库
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private boolean tryInstallSo(String path) {
        File soFile = new File(path);
        // Only an existing regular file is loaded; a missing file or a directory returns false
        // without calling System.load.
        if (soFile.exists() && soFile.isFile()) {
            try {
                System.load(path);
                Logger.i(TAG, "tryInstallSo : " + path);
                return true;
            } catch (UnsatisfiedLinkError e) {
                Logger.e(TAG, "load failed path : " + path
                        + "\n length : " + soFile.length()
                        + "\n errMsg : " + e.getMessage());
            } catch (Exception e) {
                Logger.e(TAG, "load failed1 path : " + path
                        + "\n length : " + soFile.length()
                        + "\n errMsg : " + e.getMessage());
            }
        } else {
            Logger.e(TAG, "file not exist:" + path);
        }
        return false;
    }

    /**
     * After this, events are no longer received; calling downLoadTorveTiaBaseFile again
     * re-registers.
     */
    public void onDestroy() {
        if (EventBusManager.getNormalEventBus().isRegistered(this)) {
            EventBusManager.getNormalEventBus().unregister(this);
        }
        mListener = null;
    }

    /**
     * Alias for g(); both return the same holder instance.
     */
    public static LoadTorveTiaBaseFileManager getInstance() {
        return g();
    }
}
