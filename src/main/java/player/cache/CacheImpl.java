/*
 * Wraps one preload manager from the player's P2P proxy factory and starts preloads either from
 * resolved video info or from a plain URL. Before handing a download parameter object to the
 * proxy, it fills that object from the optional cache parameters. Each start stores the returned
 * id in preloadId, so stopPreload acts on the most recent preload of this instance. A cache
 * listener given to setCacheListener is wrapped in PreloadListener, which logs each proxy event
 * and forwards it.
 */
package player.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory;

import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.player.wrapper2.PlayerWrapperUtil.MediaSourceBuilder;

import java.util.ArrayList;

public class CacheImpl {
    public static final String LOG_TAG = "TVKPlayer[TVKCacheIml]";
    /**
     * Created once in the constructor; every method below calls through it, and setCacheListener
     * skips its work when it is null.
     */
    public ITPPreloadProxy preloadProxy = null;
    /**
     * Holds -1 until a preload starts, then the id from the latest startPreload; stopPreload
     * passes whatever value is here.
     */
    public int preloadId = -1;

    public CacheImpl(Context context, int playerVersion) {
        Logger2.d(LOG_TAG, "new TVKCacheIml," + this);
        preloadProxy = TPP2PProxyFactory.createPreloadManager(context, playerVersion);
    }

    /******************************************************************
     * 接口函数
     **************************************************************** */
    public void stopPreload() {
        Logger2.d(LOG_TAG, "stopPreload,PreloadId=" + preloadId + "," + this);
        preloadProxy.stopPreload(preloadId);
    }

    /**
     * Returns -1 without starting anything when videoInfo is null; a null cacheParam leaves the
     * time range at 0 to 0 and keeps the builder's defaults for the other settings.
     */
    public int preloadVideo(TVKVideoInfo videoInfo, String definition, ITVKCacheMgr.CacheParam cacheParam) {
        Logger2.d(LOG_TAG, "preload, vid:" + (videoInfo != null ? videoInfo.getVid() : ""));
        if (videoInfo == null) {
            return -1;
        }
        long startTimeMS = 0;
        long endTimeMS = 0;
        if (cacheParam != null) {
            startTimeMS = cacheParam.getStarTimeMS();
            endTimeMS = cacheParam.getEndTimeMS();
        }

        // The proxy key comes from the stream file name built from the video info and definition,
        // whereas preloadUrl uses the caller's file name as the key.
        String key = MediaSourceBuilder.buildStreamFileName(videoInfo, definition);
        ArrayList<TPDownloadParamData> downloadSources = MediaSourceBuilder.buildDownloadParams(null, null, videoInfo, definition, startTimeMS, endTimeMS);
        // Only the first built entry is preloaded, so this relies on the builder returning at
        // least one; get on an empty list throws.
        TPDownloadParamData downloadParamData = downloadSources.get(0);
        if (cacheParam != null) {
            downloadParamData.setPreloadSize(cacheParam.getPreloadSize());
            downloadParamData.setPreloadDuration(cacheParam.getPreloadDuration());
            downloadParamData.setSavePath(cacheParam.getSavePath());
            downloadParamData.setFileSize(cacheParam.getFileSize());
            downloadParamData.setFileDuration(cacheParam.getFileDuration());
            downloadParamData.setBakUrl(cacheParam.getBakUrl());
            downloadParamData.setFileMD5(cacheParam.getFileMD5());
            downloadParamData.setNeedEncryptCache(cacheParam.isNeedEncryptCache());
        }

        preloadId = preloadProxy.startPreload(key, downloadParamData);
        return preloadId;
    }

    public int preloadUrl(String url, int playtDlType, String fileName, ITVKCacheMgr.CacheParam cacheParam) {
        // A null, empty or invalid URL is logged and answered with -1, leaving preloadId
        // unchanged.
        if (TextUtils.isEmpty(url) || !FileUtils2.isValidUrl(url)) {
            Logger2.w(LOG_TAG, "preload,url is invalid" + url);
            return -1;
        }

        Logger2.d(LOG_TAG, "preload,url=" + url);
        // fileName is used twice: as the name of this parameter object and as the proxy key in
        // startPreload below.
        TPDownloadParamData downloadParamData = new TPDownloadParamData(fileName);
        downloadParamData.setDlType(playtDlType);
        if (cacheParam != null) {
            // The long millisecond bounds from the cache parameters are narrowed with an int cast
            // before being stored.
            downloadParamData.setStarTimeMS((int) cacheParam.getStarTimeMS());
            downloadParamData.setEndTimeMS((int) cacheParam.getEndTimeMS());
            downloadParamData.setPreloadSize(cacheParam.getPreloadSize());
            downloadParamData.setPreloadDuration(cacheParam.getPreloadDuration());
            downloadParamData.setSavePath(cacheParam.getSavePath());
            downloadParamData.setFileSize(cacheParam.getFileSize());
            downloadParamData.setFileDuration(cacheParam.getFileDuration());
            downloadParamData.setBakUrl(cacheParam.getBakUrl());
            downloadParamData.setFileMD5(cacheParam.getFileMD5());
            downloadParamData.setNeedEncryptCache(cacheParam.isNeedEncryptCache());
        }

        downloadParamData.setUrl(url);

        preloadId = preloadProxy.startPreload(fileName, downloadParamData);
        return preloadId;
    }


    /**
     * Passing null clears the proxy's listener; otherwise a new wrapper around the given listener
     * is installed on the proxy.
     */
    public void setCacheListener(ITVKCacheMgr.ICacheListener cacheListener) {
        Logger2.d(LOG_TAG, "setCacheListener ");
        if (preloadProxy != null) {
            if (null == cacheListener) {
                preloadProxy.setPreloadListener(null);
            } else {
                preloadProxy.setPreloadListener(new PreloadListener(cacheListener));
            }
        }
    }


    /**
     * Adapts proxy preload events to the cache listener: each of the three callbacks is logged,
     * then forwarded with the same arguments, and dropped when the wrapped listener is null.
     */
    public static class PreloadListener implements ITPPreloadProxy.IPreloadListener {
        public ITVKCacheMgr.ICacheListener listener;

        public PreloadListener(ITVKCacheMgr.ICacheListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPrepareSuccess() {
            Logger2.d(LOG_TAG, "onPrepareSuccess ");
            if (null != listener) {
                listener.onPrepareSuccess();
            }
        }

        @Override
        public void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBs, long currentDownloadSizeByte, long totalFileSizeByte) {
            Logger2.d(LOG_TAG, "onPrepareDownloadProgressUpdate: playableDurationMS" + playableDurationMS + "downloadSpeedKBs" + downloadSpeedKBs + "currentDownloadSizeByte" + currentDownloadSizeByte + "totalFileSizeByte" + totalFileSizeByte);
            if (null != listener) {
                listener.onPrepareDownloadProgressUpdate(playableDurationMS, downloadSpeedKBs, currentDownloadSizeByte, totalFileSizeByte);
            }
        }

        @Override
        public void onPrepareError() {
            Logger2.d(LOG_TAG, "onPrepareError ");
            if (null != listener) {
                listener.onPrepareError();
            }
        }
    }


}
