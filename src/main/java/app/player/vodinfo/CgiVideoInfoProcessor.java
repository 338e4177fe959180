/*
 * Resolves video playback info for one request along one of three paths, and returns the request
 * id to the caller straight away. Offline downloads are read through a local proxy URL. Cached
 * records come from VodInfoCache. Otherwise an online CGI request runs, which may trigger repeated
 * follow-up HTTP requests. Both network tasks report to the two listener fields. Those listeners
 * share videoInfoBuilder, videoInfo, request and isOffline, which startRequest sets first. Results
 * reach the caller through the VideoInfoListener given to startRequest. It receives onVideoInfo or
 * onError tagged with this processor's requestId.
 */
package app.player.vodinfo;

import android.text.TextUtils;

import app.player.wrapper2.ContextLogger;
import app.player.wrapper2.LogContext;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfoBuilder;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyHelper;

import app.download.config.Logger2;
import app.util.TaskExecutor;
import app.player.vinfo.api.ResponseListener;
import app.player.vinfo.api.RetryListener;
import app.player.vinfo.api.VideoInfoListener;
import app.player.vinfo.api.VideoInfoProcessor;
import app.news.list.item.BaseBottomItemView;

import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import app.list.adapter.AppInstallManager;

public class CgiVideoInfoProcessor implements VideoInfoProcessor, ContextLogger {

    /**
     * Shared by every instance, so ids are unique per process; the first request gets 2000001.
     */
    public static AtomicInteger sequenceCounter = new AtomicInteger(2000000);
    public int requestId;
    public LogContext requestLogContext;
    public String logTag;
    public VideoInfoRequest request;
    public VideoInfoListener callback;
    /**
     * Set only when startRequest takes the online path; its responses go to responseCallback.
     */
    public AppInstallManager cgiTask;
    /**
     * Holds the current follow-up request built by startHttpRequest; it is replaced on each round,
     * and its responses go to retryCallback.
     */
    public ConfigNotifier httpTask;
    /**
     * Filled from the first response document and completed by later rounds before it is converted
     * and delivered.
     */
    public TVKCGIVideoInfo videoInfo;
    public TVKCGIVideoInfoBuilder videoInfoBuilder;
    /**
     * Read by responseCallback to decide whether the response finishes as offline or online.
     */
    public boolean isOffline;

    /**
     * Call this before startRequest: logTag is used by every log line there, and requestLogContext
     * is handed to the online task.
     */
    @Override
    public void logContext(LogContext context) {
        requestLogContext = context;
        logTag = LogContext.formatTag(context);
    }

    /**
     * Picks the first matching path (offline proxy, cache, then network), stores request and
     * callback for the listeners, and returns the new requestId. Results may arrive before this
     * returns or later on the executor.
     */
    @Override
    public int startRequest(VideoInfoRequest request, final VideoInfoListener callback) {
        requestId = sequenceCounter.incrementAndGet();
        this.request = request;
        this.callback = callback;

        videoInfoBuilder = new TVKCGIVideoInfoBuilder();
        // check is offline video
        isOffline = request.getPlayerType() == 2;
        isOffline = isOffline && !TextUtils.isEmpty(request.getVid());
        // An explicit definition is required, so a definition of "auto" always skips the offline
        // path even for player type 2.
        isOffline = isOffline && !TextUtils.isEmpty(request.getDefinition()) && !request.getDefinition().equals("auto");
        if (isOffline) {
            // A non-empty URL means the proxy can serve the downloaded file; an empty one turns
            // into an error below.
            final String url = TPDownloadProxyHelper.checkVideoStatus(request.getVid(), request.getDefinition());
            if (!TextUtils.isEmpty(url)) {
                final DocumentOpener opener = new DocumentOpener(url);
                Logger2.info(logTag, "CGI : video info process : offline video , use p2p method. vid:" + request.getVid());
                // The document is handed over on the executor thread, so the response is delivered
                // after startRequest has returned.
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        opener.stop();
                        responseCallback.onResponse(String.valueOf(requestId), url, opener.getDocument());
                    }
                });
            } else if (request.getNetType() == 1) {
                Logger2.info(logTag, "CGI : video info process : offline video , use p2p method url is empty but is wifi. so 1401025 error, change to online request, vid:" + request.getVid());
                // This error is delivered synchronously, before requestId is returned. The message
                // passed on is "101.1401025", and the listener receives it as requestParams with
                // key 101 and value 1401025.
                responseCallback.onError(String.valueOf(requestId), String.format("%d.%d", 101, 1401025), 1401025);
            } else {
                Logger2.info(logTag, "CGI : video info process : offline video , use p2p method url is empty and not wifi. so 1401024 error, vid:" + request  .getVid());
                responseCallback.onError(String.valueOf(requestId), String.format("%d.%d", 101, 1401024), 1401024);
            }
            return requestId;
        }

        // request from cache first
        boolean isUseCache = TVKMediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod.getValue();
        // The cache is used only when the config flag is on and the player type is neither 1 nor
        // 3.
        if (isUseCache && !(request.getPlayerType() == 1)
                && request.getPlayerType() != 3) {
            // The cache key is vid, definition, format, seed, proxy key and whether cacheFlag is
            // positive; the write in responseCallback uses the same key.
            TVKVideoInfo cacheInfo = VodInfoCache.getInstance().getCachedVideoInfo(request.getVid(), request.getDefinition(),
                    request.getFormat(), request.getSeed(), request.getProxyKey(), request.getCacheFlag() > 0);
            if (cacheInfo != null) {
                Logger2.info(logTag, "CGI : video info process : has cached record , use cached data. vid:" + cacheInfo.getVid());
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (CgiVideoInfoProcessor.this.callback != null) {
                            // Looks the cache up again on the executor thread, so the value
                            // delivered is whatever this second lookup returns.
                            TVKVideoInfo videoInfo = VodInfoCache.getInstance().getCachedVideoInfo(CgiVideoInfoProcessor.this.request.getVid(), CgiVideoInfoProcessor.this.request.getDefinition(),
                                    CgiVideoInfoProcessor.this.request.getFormat(), CgiVideoInfoProcessor.this.request.getSeed(), CgiVideoInfoProcessor.this.request.getProxyKey(), CgiVideoInfoProcessor.this.request.getCacheFlag() > 0);
                            CgiVideoInfoProcessor.this.callback.onVideoInfo(CgiVideoInfoProcessor.this.requestId, videoInfo);
                        }
                    }
                });
                return requestId;
            }
        }
        // http request
        DataLoaderRequest cgiRequest = new DataLoaderRequest.Builder(request.getVid())
                .setDeviceId(request.getDeviceId())
                .setFormat(request.getFormat())
                .setPlayerVersion(request.getPlayerVersion())
                .setCacheFlag(request.getCacheFlag())
                .setAppVersion(request.getAppVersion())
                .setCookie(request.getCookie())
                .setSession(request.getProxyKey())
                .setKind(DataLoaderRequest.DataLoaderCallback.fromCode(request.getAuth()))
                .setUin(request.getDefinition())
                .setDefinition(request.getSeed())
                .setPageToken(request.getPageToken())
                .setPlayKey(request.getPlayKey())
                .setPlayMode(request.getPlayerType())
                .setNetMode(request.getNetMode())
                .setRequestId(String.valueOf(requestId))
                .setLoginCookie(request.getLoginCookie())
                .setOpenId(request.getOpenId())
                .setFlags(request.getFlags())
                .setToken(request.getNetType())
                .setPf(request.getPf())
                .setProxyKey(request.getSign())
                .build();
        // The log context is passed on before start so that the task's own logging is tagged from
        // its first line.
        cgiTask = new AppInstallManager(cgiRequest, responseCallback);
        cgiTask.logContext(requestLogContext);
        cgiTask.start();
        Logger2.info(logTag, "CGI : video info process : online request. vid:" + request.getVid());
        return requestId;
    }

    /**
     * Stops whichever network tasks exist. It does not reset fields, and it does not affect a
     * cached or offline delivery already queued.
     */
    @Override
    public void cancel() {
        if (cgiTask != null) {
            cgiTask.cancel();
        }
        if(httpTask != null){
            httpTask.cancel();
        }
    }

    /**
     * Builds and starts the next follow-up request from values held by videoInfoBuilder and the
     * original request. It is called from responseCallback, and again from retryCallback each
     * round until the counts match.
     */
    private void startHttpRequest(){
        int attemptCount = videoInfoBuilder.ʻ();
        int retryCount = videoInfoBuilder.ـ();
        // Caps attemptCount at ten above retryCount. For example, attemptCount 25 with retryCount
        // 3 becomes 13.
        if (retryCount + 10 < attemptCount) {
            attemptCount = retryCount + 10;
        }
        // Cancels any earlier round so that only one follow-up request reports to retryCallback at
        // a time.
        if(httpTask != null){
            httpTask.cancel();
            httpTask = null;
        }
        CommentListCallback httpRequest = null;
        CommentListCallback.Builder requestBuilder = new CommentListCallback.Builder(videoInfoBuilder.ˑ())
                .setVersion(String.valueOf(videoInfoBuilder.ʿ()))
                .setPlatform(String.valueOf(videoInfoBuilder.ٴ()))
                .setOpenId(request.getSeed())
                .setAccessToken(request.getPlayKey())
                .setAccessToken(retryCount + 1)
                .setPageSize(attemptCount)
                .setFlags(0)
                .setRequestTag(String.valueOf(requestId))
                .setSortMode(0)
                .setClientIp(videoInfoBuilder.ˆ())
                .setTitle(request.getCookie())
                .setOpenId(request.getPageToken())
                .setTitle(request.getOpenId())
                .setClientIp(request.getNetType())
                .setKind(CommentListCallback.Kind.fromCode(request.getAuth()))
                .setVersionTag(request.getPf())
                .setSessionFlags(request.getSessionFlags())
                .setExtra(request.getFlags())
                .setChannel(request.getSign());
        // Only logged-in requests carry the cookie and the three extra builder values.
        if (!TextUtils.isEmpty(request.getLoginCookie())) {
            httpRequest = requestBuilder.setCookie(request.getLoginCookie())
                    .setLocale(videoInfoBuilder.ˈ())
                    .setRegion(videoInfoBuilder.ˉ())
                    .setTimezone(videoInfoBuilder.ˊ())
                    .build();
        } else {
            httpRequest = requestBuilder.build();
        }
        httpTask = new ConfigNotifier(httpRequest, retryCallback);
        httpTask.start();
    }

    /**
     * Handles the single response of the offline proxy read or of the online CGI task. It parses
     * it into videoInfo, then errors out, starts follow-up rounds, or converts and delivers the
     * result.
     */
    public ResponseListener responseCallback = new ResponseListener() {

        @Override
        public void onResponse(String requestId, String url, Document document) {
            // This replaces any earlier videoInfo, so the retry rounds build on the record parsed
            // here.
            videoInfo = videoInfoBuilder.ʻ(document);
            videoInfoBuilder.ʻ(url);
            // The flag passed to videoInfo is true exactly when the request has no login cookie.
            if (TextUtils.isEmpty(request.getLoginCookie())) {
                videoInfo.ʻ(true);
            } else {
                videoInfo.ʻ(false);
            }
            if (videoInfoBuilder.ʽ() > 0) {
                // With ʽ() at 5 the code is 1300005, and the message reads "101;1300005." followed
                // by ʾ().
                int code = videoInfoBuilder.ʽ() + 1300000;
                callback.onError(CgiVideoInfoProcessor.this.requestId, String.format("%d;%d.%d", 101, code, videoInfoBuilder.ʾ()), 101, code, url);
                return;
            }

            // online request
            if (!isOffline) {
                // Follow-up rounds start only on the online path, and only when all three builder
                // checks hold; otherwise the result is final here.
                if (videoInfoBuilder.ʼ() == 1
                        && videoInfoBuilder.ʻ() > 1 && videoInfoBuilder.ˋ() != 8) {
                    startHttpRequest();
                    return;
                } else {
                    videoInfoBuilder.ʻ(false, request.getLoginCookie());
                    videoInfo.ᐧ(videoInfoBuilder.ˎ());
                    videoInfo.ᵎ(videoInfoBuilder.י());
                    TVKVideoInfo playerInfo = BaseBottomItemView.convertVideoInfo(videoInfo);
                    // Online results are cached under the same key the lookup in startRequest
                    // uses, so a later identical request can be served from the cache.
                    if (videoInfo != null && TVKMediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod.getValue()) {
                        VodInfoCache.getInstance().putCachedVideoInfo(request.getVid(), request.getDefinition(),
                                request.getFormat(), request.getSeed(), request.getProxyKey(), request.getCacheFlag() > 0, playerInfo);
                    }
                    callback.onVideoInfo(CgiVideoInfoProcessor.this.requestId, playerInfo);
                    return;
                }
            } else { // offline video
                // Offline results skip the cache and are delivered by the shared lines below.
                videoInfoBuilder.ʻ(true, request.getLoginCookie());
            }
            videoInfo.ᐧ(videoInfoBuilder.ˎ());
            videoInfo.ᵎ(videoInfoBuilder.י());
            callback.onVideoInfo(CgiVideoInfoProcessor.this.requestId, BaseBottomItemView.convertVideoInfo(videoInfo));
        }

        @Override
        public void onError(String requestId, String url, int error) {
            // The second parameter carries either a URL or a formatted error message, and it is
            // forwarded as requestParams.
            callback.onError(CgiVideoInfoProcessor.this.requestId, url, 101, error, null);
        }

    };

    /**
     * Handles each follow-up round. It merges the document into videoInfoBuilder and either
     * finishes, fails with key 103, or starts the next round.
     */
    public RetryListener retryCallback = new RetryListener() {

        @Override
        public void onResponse(String requestId, String url, Document document) {
            videoInfoBuilder.ʼ(document);
            if (videoInfoBuilder.ʽ() > 0) {
                // With ʽ() at 2 the code is 1300202, and the message reads "103;1300202." followed
                // by ʾ().
                int code = videoInfoBuilder.ʽ() + 1300200;
                callback.onError(CgiVideoInfoProcessor.this.requestId, String.format("%d;%d.%d", 103, code, videoInfoBuilder.ʾ()), 103, code, null);
                return;
            }

            // check attempt count
            if (videoInfoBuilder.ʻ() == videoInfoBuilder.ـ()) {
                videoInfoBuilder.ʻ(false, request.getLoginCookie());
                videoInfo.ᐧ(videoInfoBuilder.ˎ());
                videoInfo.ᵎ(videoInfoBuilder.י());
                callback.onVideoInfo(CgiVideoInfoProcessor.this.requestId, BaseBottomItemView.convertVideoInfo(videoInfo));
                return;
            }

            // go on retry
            startHttpRequest();
        }

        @Override
        public void onError(String type, String url, int error) {
            // No parameter here is named requestId, so this resolves to the processor's int
            // requestId field.
            callback.onError(requestId, url, 103, error, null);
        }

    };

}
