/* Stand-in for the ThumbPlayer SDK (not served by any registry): preloading through the download proxy. */
package com.tencent.thumbplayer.api.proxy;

public interface ITPPreloadProxy {

    interface IPreloadListener {
        void onPrepareSuccess();

        void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte, long totalFileSizeByte);

        void onPrepareError();
    }

    int startPreload(String fileId, TPDownloadParamData downloadParamData);

    void stopPreload(int preloadId);

    void setPreloadListener(IPreloadListener listener);
}
