/*
 * Requests playback info for a downloaded (offline) video by building a VideoInfoRequest and
 * running it through a new CgiVideoInfoProcessor. setOfflineParams must be called before
 * getPlayInfo, which throws otherwise. The file id, play key and token stored there go into the
 * request. Results pass through a listener that drops them once cancel has been called, and the
 * rest are forwarded to the caller's VideoInfoCallback.
 */
package app.player.vodinfo;

import android.content.Context;
import android.text.TextUtils;

import app.player.wrapper2.LogContext;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import androidx.annotation.NonNull;

import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.player.vinfo.api.VideoInfoListener;

import media.player.config.SdkConfigHelper;

public class VodInfoOfflineGetter {

    /**
     * Shared by all instances; the first instance gets id 1001.
     */
    public static volatile int instanceCounter = 1000;

    public String logTag = "TVKPlayer[TVKVodInfoOfflineGetter]";
    public Context context;
    public int instanceId;
    public LogContext logContext;
    public boolean cancelled = false;
    public String moduleName = "TVKVodInfoOfflineGetter";
    public int requestId;
    /**
     * Counts per instance, so the first getPlayInfo on each getter uses request id 10001.
     */
    public int requestIdSeed = 10000;
    public CgiVideoInfoProcessor infoProcessor;
    public OfflineParams params;

    public VodInfoOfflineGetter(Context context) {
        this.context = context;
        instanceId = ++instanceCounter;
    }

    /**
     * Creates params on first use; later calls overwrite all three values, including with null.
     */
    public void setOfflineParams(String fileId, String playKey, String token) {
        if (this.params == null) {
            this.params = new OfflineParams();
        }

        this.params.setFileId(fileId);
        this.params.setPlayKey(playKey);
        this.params.setToken(token);
    }

    /**
     * The log context is rebuilt before the params check, so a failing call still changes it. The
     * returned id comes from CgiVideoInfoProcessor's shared counter, not from requestId, which
     * appears only in the log tag.
     */
    public int getPlayInfo(@NonNull TVKUserInfo userInfo, @NonNull TVKPlayerVideoInfo videoInfo, @NonNull String request, int watchType, int netMode, final VideoInfoCallback callback) {
        requestId = ++requestIdSeed;
        logContext = new LogContext(moduleName, String.valueOf(instanceId), String.valueOf(requestId));
        if (null == params) {
            throw new IllegalArgumentException("Parameter is null!!!");
        }
        logTag = LogContext.formatTag(logContext.getTagPrefix(), logContext.getLifeId(), logContext.getTaskId(), "TVKVodInfoOfflineGetter");
        Logger2.info(logTag, "getPlayInfo vid:" + videoInfo.getVid());
        VideoInfoRequest request1 = new VideoInfoRequest.Builder(videoInfo.getVid()).setUin(userInfo.getUin()).setRequestType(0).setLevel(watchType).setNeedCharge(videoInfo.isNeedCharge() ? 1 : 0).setProxyExtraMap(videoInfo.getProxyExtraMap()).setExtraRequestParams(videoInfo.getExtraRequestParamsMap()).setSessionKey(request).setLoginCookie(userInfo.getLoginCookie())
                .setKey(params.playKey)
                .setRequestSource(netMode)
                .setExtraInfo(DeviceInfo.isValid(context) ? params.token : "")
                .setAppVersion(FileUtils2.buildKey(params.fileId, 0))
                .setExtraInfo(DeviceInfo.getNetworkType())
                .setUserAgent(DeviceInfo.getUserAgent(context))
                .setEncryptVer(TVKMediaPlayerConfig.PlayerConfig.encrypt_ver.getValue())
                .setKey(DeviceInfo.getDeviceKey(context))
                .setUserAuth(buildAuthInfo(userInfo))
                .setWxOpenId(userInfo.getWxOpenID())
                .setUserUin(userInfo.getUin())
                .setGuid(SdkConfigHelper.getGuid())
                .build();
        // A new processor is made per call, and this field keeps only the latest one.
        infoProcessor = new CgiVideoInfoProcessor();
        VideoInfoListener listener = new VideoInfoListener() {
            @Override
            public void onError(int requestId, String requestParams, int keyCode, int valueCode, String url) {
                // Once cancelled is set, results from any request of this getter are dropped,
                // including ones started later, because the flag is never cleared.
                if (cancelled) {
                    return;
                }
                callback.onError(requestId, requestParams, keyCode, valueCode, url);
            }

            @Override
            public void onVideoInfo(int requestId, TVKVideoInfo videoInfo) {
                if (cancelled) {
                    return;
                }
                callback.onVideoInfo(requestId, videoInfo);
            }
        };
        infoProcessor.logContext(this.logContext);
        return infoProcessor.startRequest(request1, listener);
    }

    /**
     * Only sets the flag checked by the listener; infoProcessor is not told to stop.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Returns auth data only when userInfo is non-null with a non-empty access token; otherwise it
     * returns null.
     */
    private VideoInfoRequest.UserAuth buildAuthInfo(TVKUserInfo userInfo) {
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getAccessToken())) {
            return new VideoInfoRequest.UserAuth(userInfo.getOpenId(), userInfo.getAccessToken(),
                    userInfo.getOauthConsumeKey(), userInfo.getPf());
        }
        return null;
    }

    /**
     * An inner, non-static class, so each instance belongs to one getter. The setters return this
     * so they can be chained.
     */
    public class OfflineParams {

        public String fileId;
        public String token;
        public String playKey;

        public OfflineParams setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public OfflineParams setPlayKey(String playKey) {
            this.playKey = playKey;
            return this;
        }

        public OfflineParams setToken(String token) {
            this.token = token;
            return this;
        }
    }

    /**
     * Mirrors VideoInfoListener, so results can be passed on unchanged.
     */
    public interface VideoInfoCallback {
        void onError(int requestId, String requestParams, int keyCode, int valueCode, String url);

        void onVideoInfo(int requestId, TVKVideoInfo videoInfo);
    }
}
