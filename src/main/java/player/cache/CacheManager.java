/*
 * Coordinates a video-info request with a later preload. preLoadVideoById starts an asynchronous
 * info request and stores a new CacheImpl, the definition and the cache parameters under the
 * returned request id. cgiCallback later reads those entries to start the preload and reports the
 * resolved URL list to the preload listener, or discards them on failure. preLoadVideoByUrl skips
 * the info step and stores its CacheImpl under the preload id. The entry points that touch the
 * maps and both callbacks synchronize on the manager instance, so map updates and lookups do not
 * interleave.
 */
package player.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import player.common.DefinitionParamsBuilder;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import media.player.config.PlayerVersion;
import app.player.kit.core.vinfo.base.VideoInfoRequest;
import app.player.vodinfo.VodInfoRequester;
import app.player.wrapper2.DeviceCapabilityUtil;
import app.player.wrapper2.LogContext;
import app.player.wrapper2.PlayerWrapperUtil.MediaSourceBuilder;
import app.player.wrapper2.PlayerWrapperUtil.VideoInfoParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheManager implements ITVKCacheMgr {
    public static final String PRELOAD_TAG = "TVKPlayer_PreLoad";
    public static final String CACHE_MGR_TAG = "TVKPlayer[TVKCacheMgr.java]";

    /**
     * Keyed by the info request id for vid preloads and by the preload id for URL preloads;
     * stopPreloadById looks up either kind here.
     */
    public HashMap<Integer, CacheImpl> preloadMap = new HashMap<>();
    /**
     * Holds the definition string passed for each vid preload, read back in onSuccess to start the
     * preload and build the URL list.
     */
    public HashMap<Integer, String> urlMap = new HashMap<>();
    /**
     * Cache parameters per vid preload request, possibly null, handed to CacheImpl.preloadVideo
     * when the info arrives.
     */
    public HashMap<Integer, CacheParam> paramMap = new HashMap<>();
    public IPreloadListener preloadListener;
    /**
     * Shared across instances; each new manager pre-increments it, so the first instance takes
     * 1001 and the next 1002, used only as a log label.
     */
    public static volatile int requestCounter = 1000;
    public int requestId = ++requestCounter;

    /******************************************************************
     * 接口函数
     *************************************************************** */

    @Override
    public synchronized int preLoadVideoById(final Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo,
                                             String defn, CacheParam cacheParam, ICacheListener cacheListener) {
        // Returns -1 before the SDK is initialised or when no player video info is given; a
        // missing user info is replaced by a default one.
        if (!TVKSDKMgr.isInit) {
            Logger2.d(CACHE_MGR_TAG, "preload by vid , not init . ");
            return -1;
        }
        if (playerVideoInfo == null) {
            Logger2.d(CACHE_MGR_TAG, "preload by vid , video info is null . ");
            return -1;
        }
        if (userInfo == null) {
            userInfo = new TVKUserInfo();
        }
        Logger2.d(CACHE_MGR_TAG, "preload by vid , vid:" + playerVideoInfo.getVid() + ", def:" + defn);
        Logger2.d(CACHE_MGR_TAG, "preload by vid , vid:" + playerVideoInfo.getVid() + ", cacheParam : " +
                (cacheParam != null ? cacheParam.toString() : "null"));
        DefinitionParamsBuilder.setDefinition(playerVideoInfo, defn, false);
        DefinitionParamsBuilder.setPreloadParams(playerVideoInfo, null, 0L);
        DefinitionParamsBuilder.setContextParams(context.getApplicationContext(), playerVideoInfo, null, false);
        VideoInfoParams.configVideoInfoDrm(playerVideoInfo, true);

        VodInfoRequester vodInfoRequester = new VodInfoRequester(context.getApplicationContext());
        vodInfoRequester.logContext(new LogContext(PRELOAD_TAG, String.valueOf(requestId), playerVideoInfo.getVid()));
        vodInfoRequester.setCallback(cgiCallback);
        // The returned id keys all three maps and is what the callback receives, tying the later
        // response to this call.
        int vodRequestId = vodInfoRequester.requestVideoInfo(userInfo,
                playerVideoInfo,
                defn,
                VideoInfoParams.getVodStreamFormat(playerVideoInfo),
                0);
        // Because this method holds the manager's monitor and the callbacks take the same monitor,
        // a response delivered on another thread waits until these entries are stored.
        CacheImpl cacheImpl = new CacheImpl(context.getApplicationContext(), PlayerVersion.parseVersionCode());
        cacheImpl.setCacheListener(cacheListener);
        preloadMap.put(vodRequestId, cacheImpl);
        urlMap.put(vodRequestId, defn);
        paramMap.put(vodRequestId, cacheParam);

        Logger2.d(CACHE_MGR_TAG, "preload by vid , vid:" + playerVideoInfo.getVid() + ", requestId:" + vodRequestId);

        return vodRequestId;
    }


    @Override
    public synchronized int preLoadVideoByUrl(final Context context, String url, int playtDlType, String fileName, CacheParam cacheParam, ICacheListener cacheListener) {

        if (TextUtils.isEmpty(url) || !FileUtils2.isValidUrl(url)) {
            Logger2.w(CACHE_MGR_TAG, "preload by url,url is invalid");
            return -1;
        }
        Logger2.w(CACHE_MGR_TAG, "preload by url ,url=" + url);
        CacheImpl cacheImpl = new CacheImpl(context.getApplicationContext(), PlayerVersion.parseVersionCode());
        cacheImpl.setCacheListener(cacheListener);
        // The URL is checked here and again inside preloadUrl; the preload starts at once with no
        // info request, and its id becomes both the map key and the return value.
        int requestId = cacheImpl.preloadUrl(url, playtDlType, fileName, cacheParam);
        preloadMap.put(requestId, cacheImpl);
        Logger2.w(CACHE_MGR_TAG, "preload by url ,url=" + url + ", requestId:" + requestId);

        return requestId;
    }


    @Override
    public void setPreloadListener(IPreloadListener listener) {
        preloadListener = listener;
    }


    /**
     * 停止离线下载
     *
     * @param requestId 请求的任务ID
     */
    @Override
    public synchronized void stopPreloadById(int requestId) {
        Logger2.d(CACHE_MGR_TAG, "stopPreloadById start,requestId=" + requestId);
        // An unknown id is ignored. Only the CacheImpl entry is removed, so if the info response
        // for a vid request still arrives, onSuccess starts nothing yet still reports the URL list
        // to the preload listener.
        if (null != preloadMap && null != preloadMap.get(requestId)) {
            preloadMap.get(requestId).stopPreload();
            preloadMap.remove(requestId);
        }

        Logger2.d(CACHE_MGR_TAG, "stopPreloadById end\uff0crequestId=" + requestId);
    }

    @Override
    public void setPreloadCallback(IPreloadCallback callback) {
    }

    @Override
    public int preloadCgiForP2P(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playVideoInfo, String definition) {
        // Resolves only the video info: no entries are stored, so onSuccess starts no preload for
        // this id and only passes the listener a URL list built with a null definition.
        if (playVideoInfo == null) {
            return -1;
        }
        if (userInfo == null) {
            userInfo = new TVKUserInfo();
        }
        Logger2.d("MediaPlayerMgr[TVKCacheMgr.java]", "preload by vid , vid : " + playVideoInfo.getVid());
        DefinitionParamsBuilder.setDefinition(playVideoInfo, definition, false);
        DefinitionParamsBuilder.setPreloadParams(playVideoInfo, null, 0L);
        DefinitionParamsBuilder.setContextParams(context, playVideoInfo, null, false);
        VideoInfoParams.configVideoInfoDrm(playVideoInfo, true);

        VodInfoRequester vodInfoRequester = new VodInfoRequester(context);
        vodInfoRequester.setCallback(cgiCallback);

        // A device level of 0 selects format 3; any other level is used as the format itself, so
        // level 2 requests format 2.
        int deviceLevel = DeviceCapabilityUtil.resolveDeviceCapability(context, playVideoInfo, definition);
        int formatId = ((deviceLevel == 0) ? 3 : deviceLevel);
        int vodRequestId = vodInfoRequester.requestVideoInfo(userInfo,
                playVideoInfo,
                definition,
                formatId,
                0);
        return vodRequestId;
    }


    /******************************************************************
     * 回调函数
     *************************************************************** */
    public VideoInfoRequest.DataLoaderCallback cgiCallback = new VideoInfoRequest.DataLoaderCallback() {
        @Override
        public void onSuccess(int requestId, TVKVideoInfo videoInfo) {
            synchronized (CacheManager.this) {
                TVKVideoInfo tvkVideoInfo;
                if (null == videoInfo) {
                    return;
                }
                tvkVideoInfo = videoInfo;
                Logger2.d("MediaPlayerMgr[TVKCacheMgr.java]", "preload getvinfo,vid=" + tvkVideoInfo.getVid() +
                        ",requestId=" + requestId);
                CacheImpl cacheImpl = preloadMap.get(requestId);
                String defn = urlMap.get(requestId);
                if (cacheImpl != null) {
                    CacheParam cacheParam = paramMap.get(requestId);
                    // A fresh player info with play type 2 is checked against the resolved info;
                    // when pre-play is required no preload starts, but the listener below is still
                    // called.
                    TVKPlayerVideoInfo videoInfoWrapper = new TVKPlayerVideoInfo();
                    videoInfoWrapper.setPlayType(2);
                    if (!MediaSourceBuilder.isPrePlayRequired(videoInfoWrapper, videoInfo)) {
                        Logger2.d("MediaPlayerMgr[TVKCacheMgr.java]", "preload");
                        cacheImpl.preloadVideo(tvkVideoInfo, defn, cacheParam);
                    }
                }
                // Runs whether or not a CacheImpl was found, so requests from preloadCgiForP2P,
                // which stores no entries, reach the listener too.
                if (null != preloadListener) {
                    List<String> urlList = getCgiUrls(videoInfo, defn);
                    preloadListener.onCgiSuccess(requestId, urlList);
                }
            }
        }

        /**
         * 获取vinfo失败时回调
         *
         * @param requestId 请求videoinfo传入的requestId
         * @param err       错误信息
         * @param errType   错误类型
         * @param errCode   错误码
         * @param extraInfo 额外信息
         */
        @Override
        public void onFailure(int requestId, String err, int errType, int errCode, String extraInfo) {
            Logger2.d("MediaPlayerMgr[TVKCacheMgr.java]", "preload getvinfo failed,err="
                    + err + ",errCode=" + errCode + ",requestId=" + requestId);
            // All three entries for the id are dropped before the listener is told, so a later
            // stop for the same id finds nothing.
            synchronized (CacheManager.this) {
                preloadMap.remove(requestId);
                urlMap.remove(requestId);
                paramMap.remove(requestId);
                if (null != preloadListener) {
                    preloadListener.onCgiFailure(requestId);
                }
            }
        }
    };

    public static List<String> getCgiUrls(TVKVideoInfo vinfo, String defn) {
        return buildUrlList(vinfo, defn);
    }

    public static List<String> buildUrlList(TVKVideoInfo videoInfo, String definition) {
        // Builds the sources with a 0 to 0 time range and reads only the first entry; a null first
        // entry makes the method return null.
        ArrayList<TPDownloadParamData> downloadSources = MediaSourceBuilder.buildDownloadParams(null, null, videoInfo, definition, 0L, 0L);
        TPDownloadParamData tpDownloadParamData = downloadSources.get(0);

        List<String> urlList = null;
        if (tpDownloadParamData != null) {
            urlList =  new ArrayList<>();
            if (tpDownloadParamData.getUrlCdnidList() != null && !tpDownloadParamData.getUrlCdnidList().isEmpty()) {
                // When CDN id URLs exist, the list returned by the parameter object becomes the
                // result in place of the new list.
                urlList = tpDownloadParamData.getUrlCdnidList();
            } else {
                // no CDN id list: main url followed by the non-empty backup urls
                urlList.add(tpDownloadParamData.url);
                String[] bakUrl = tpDownloadParamData.getBakUrl();
                if (bakUrl != null && bakUrl.length > 0) {
                    // Example: main URL a with backups "" and b gives [a, b].
                    for (String bakUrlItem : bakUrl) {
                        if (!TextUtils.isEmpty(bakUrlItem)) {
                            urlList.add(bakUrlItem);
                        }
                    }
                }
            }
        }

        return urlList;
    }
    
}
