package com.tencent.tavcam.uibusiness.common.download.protocal;

/**
 * Downloads files; startDownload answers whether the download was taken.
 */
public interface IDownloader {

    boolean startDownload(String url, String destPath, DownloadListener listener);
}
