package com.tencent.tavcam.uibusiness.common.download.manager;

/**
 * 动态模块事件回调
 */
public interface DynamicDownloadListener {
    // 下载进行中回调
    void onDownloadProgress(String resId, long startPos, float progress);

    // 资源下载成功
    void onDownloadSuccessed(String resId, String savePath);

    // 资源取消下载
    void onDownloadCanceled(String resId);

    // 资源下载失败
    void onDownloadFailed(String resId, String msg);

    /**
     * 加载成功回调
     *
     * @param resId 资源ID
     */
    void onLoadSucceed(String resId);

    /**
     * 加载失败回调
     *
     * @param resId 资源ID
     */
    void onLoadFail(String resId);

    /**
     * 版本校验最新版本回调
     *
     * @param resId   资源ID
     * @param message 消息
     */
    void onVersionLatest(String resId, String message);


    /**
     * 版本校验失败
     *
     * @param resId  资源ID
     * @param errMsg 错误信息
     */
    void onVersionCheckFailed(String resId, String errMsg);
}
