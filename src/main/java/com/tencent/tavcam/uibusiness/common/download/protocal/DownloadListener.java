package com.tencent.tavcam.uibusiness.common.download.protocal;

/**
 * Told how a file download goes: progress (bytes expected, share done 0..1), success or failure.
 */
public interface DownloadListener {

    void onDownloadSucceed(String url);

    void onDownloadFailed(String url);

    void onDownloadProgress(String url, long totalSize, float percent);
}
