/*
 * Serves as the abstract base for resource processors and holds the shared DynamicResInfo, an
 * optional outside listener, an event source name and download details. Each listener callback
 * first forwards to the outside listener, if it is still reachable, and then updates
 * info.isDownloading. Progress sets it to true, while success, failure, cancel and load results
 * set it to false. sendMsg posts a DynamicResEvent on the normal event bus only while a source
 * name is set. setInfo must come before the callbacks, isDownloaded, ensureIsLoaded,
 * setDownloadInfo or toString, since all of them dereference info without a null check.
 */
package com.tencent.tavcam.uibusiness.common.download.processor;

import android.text.TextUtils;

import com.tencent.tavcam.uibusiness.common.download.data.DynamicResInfo;
import com.tencent.tavcam.uibusiness.common.download.event.DynamicResEvent;
import com.tencent.tavcam.uibusiness.common.download.manager.DynamicDownloadListener;
import com.tencent.tavcam.uibusiness.common.download.manager.DynamicResManager;
import com.tencent.tavcam.uibusiness.common.download.protocal.DownloadListener;
import com.tencent.tavcam.uibusiness.common.eventbuss.EventBusManager;

import java.lang.ref.WeakReference;

public abstract class DynamicResProcesser implements DynamicDownloadListener {

    public DownloadListener mQzDownloadListener;
    public String mOriFilePath = null;
    public String mOuterEventSourceName;
    /**
     * Held weakly so this processor does not keep the listener alive. Once the listener is
     * collected, getOutSideListener returns null and forwarding stops silently.
     */
    public WeakReference<DynamicDownloadListener> outSideListenerRef = null;
    public String mEnbaleTrigProcessName;
    public DynamicResInfo info;

    public DynamicResInfo getInfo() {
        return info;
    }

    public void setInfo(DynamicResInfo info) {
        this.info = info;
    }

    public boolean isDownloaded() {
        return DynamicResManager.g().ensureResDownloaded(info.id);
    }

    /**
     * Unlike isDownloaded, this tolerates a null info and returns false.
     */
    public boolean isInstalled() {
        return info != null && info.isLoad;
    }

    public abstract boolean onInstall(String id, String info, String savePath);


    /**
     * True only when the resource is downloaded and the manager reports no pending version update
     * for its id.
     */
    public boolean ensureIsLoaded() {
        return DynamicResManager.g().ensureResDownloaded(info.id)
                && !DynamicResManager.g().isVersionUpdate(info.id);
    }

    public void setOutSideListener(DynamicDownloadListener outSideListener) {
        this.outSideListenerRef = new WeakReference<>(outSideListener);
    }

    public DynamicDownloadListener getOutSideListener() {
        DynamicDownloadListener outSideListener = null;
        if (this.outSideListenerRef != null) {
            outSideListener = outSideListenerRef.get();
        }
        return outSideListener;
    }

    public DownloadListener getQzDownloadListener() {
        return mQzDownloadListener;
    }

    public void setOuterEventSourceName(String eventSource) {
        mOuterEventSourceName = eventSource;
    }

    public String getEnbaleTrigProcessName() {
        return mEnbaleTrigProcessName;
    }

    public void setEnbaleTrigProcessName(String enbaleProcessName) {
        mEnbaleTrigProcessName = enbaleProcessName;
    }

    @Override
    public String toString() {
        return info.toString();
    }

    /**
     * Subclasses build the on-disk location from info.
     */
    public abstract String getResSavePath();

    @Override
    public void onDownloadSuccessed(String id, String info) {
        if (getOutSideListener() != null) {
            getOutSideListener().onDownloadSuccessed(id, info);
        }
        this.info.isDownloading = false;
    }

    /**
     * A latest-version result is treated as a successful load and dispatched to the subclass
     * override of onLoadSucceed, so the subclass's event is posted too.
     */
    @Override
    public void onVersionLatest(String id, String info) {
        onLoadSucceed(id);
    }

    /**
     * A failed version check is ignored: nothing is forwarded and isDownloading keeps its last
     * value.
     */
    @Override
    public void onVersionCheckFailed(String id, String info) {

    }

    @Override
    public void onDownloadFailed(String id, String errmMsg) {
        if (getOutSideListener() != null) {
            getOutSideListener().onDownloadFailed(id, errmMsg);
        }
        this.info.isDownloading = false;
    }

    @Override
    public void onDownloadCanceled(String id) {
        if (getOutSideListener() != null) {
            getOutSideListener().onDownloadCanceled(id);
        }
        this.info.isDownloading = false;
    }

    @Override
    public void onDownloadProgress(String id, long total, float progress) {
        if (getOutSideListener() != null) {
            getOutSideListener().onDownloadProgress(id, total, progress);
        }
        // Progress is the only callback that sets the flag to true.
        this.info.isDownloading = true;
    }

    @Override
    public void onLoadFail(String id) {
        if (getOutSideListener() != null) {
            getOutSideListener().onLoadFail(id);
        }
        this.info.isDownloading = false;
    }

    @Override
    public void onLoadSucceed(String id) {
        if (getOutSideListener() != null) {
            getOutSideListener().onLoadSucceed(id);
        }
        this.info.isDownloading = false;
    }

    /**
     * msgWhat is the status code chosen by each subclass, and msgObj is whatever payload that
     * subclass attaches.
     */
    public void sendMsg(int msgWhat, Object msgObj) {
        if (!TextUtils.isEmpty(mOuterEventSourceName)) {
            DynamicResEvent event = new DynamicResEvent(mOuterEventSourceName, msgWhat, msgObj);
            EventBusManager.getNormalEventBus().post(event);
        }
    }

    /**
     * Replaces the stored download listener, while the two-argument overload below leaves any
     * earlier one in place. Both overloads write into info.
     */
    public void setDownloadInfo(String url, String oriFilePath, DownloadListener downloadListener) {
        mQzDownloadListener = downloadListener;
        info.url = url;
        mOriFilePath = oriFilePath;
    }

    public void setDownloadInfo(String url, String oriFilePath) {
        info.url = url;
        mOriFilePath = oriFilePath;
    }

    public abstract void release();
}
