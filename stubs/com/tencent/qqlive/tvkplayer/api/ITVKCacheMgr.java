/* Stand-in for the TVK video player SDK (not served by any registry): the preload (cache) manager interface and its callbacks. */
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;

import java.util.List;

public interface ITVKCacheMgr {

    /** How much of a video to preload and where to keep it. */
    class CacheParam {
        private long preloadSize;
        private long preloadDuration;
        private String savePath = "";
        private long fileSize;
        private long fileDuration;
        private String[] bakUrl;
        private String fileMD5 = "";
        private boolean needEncryptCache;
        private long starTimeMS;
        private long endTimeMS;

        public long getPreloadSize() {
            return preloadSize;
        }

        public long getPreloadDuration() {
            return preloadDuration;
        }

        public String getSavePath() {
            return savePath;
        }

        public long getFileSize() {
            return fileSize;
        }

        public long getFileDuration() {
            return fileDuration;
        }

        public String[] getBakUrl() {
            return bakUrl;
        }

        public String getFileMD5() {
            return fileMD5;
        }

        public boolean isNeedEncryptCache() {
            return needEncryptCache;
        }

        public long getStarTimeMS() {
            return starTimeMS;
        }

        public void setStarTimeMS(long starTimeMS) {
            this.starTimeMS = starTimeMS;
        }

        public long getEndTimeMS() {
            return endTimeMS;
        }

        public void setEndTimeMS(long endTimeMS) {
            this.endTimeMS = endTimeMS;
        }

        @Override
        public String toString() {
            return "CacheParam{preloadSize=" + preloadSize + ", preloadDuration=" + preloadDuration + ", savePath=" + savePath
                    + ", fileSize=" + fileSize + ", fileDuration=" + fileDuration + ", starTimeMS=" + starTimeMS
                    + ", endTimeMS=" + endTimeMS + "}";
        }
    }

    /** Result of a preload by vid. */
    interface IPreloadCallback {
        void onPreLoadSucess(String vid, String key);

        void onPreLoadFailed(String vid, int errCode, String msg);
    }

    /** Progress of the video-info requests and preloads, by request id. */
    interface IPreloadListener {
        void onCgiSuccess(int requestId, List<String> urls);

        void onCgiFailure(int requestId);

        void onPreloadSuccess(int requestId);

        void onPreloadFailure(int requestId);
    }

    /** Progress of one preload. */
    interface ICacheListener {
        void onPrepareSuccess();

        void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte, long totalFileSizeByte);

        void onPrepareError();
    }

    int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, CacheParam cacheParam, ICacheListener cacheListener);

    int preLoadVideoByUrl(Context context, String url, int dlType, String fileName, CacheParam cacheParam, ICacheListener cacheListener);

    int preloadCgiForP2P(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition);

    void stopPreloadById(int requestId);

    void setPreloadCallback(IPreloadCallback callback);

    void setPreloadListener(IPreloadListener listener);
}
