/*
 * Builds playback-info requests for online videos from user and video details plus device and SDK
 * values, and runs each on a new CgiVideoInfoProcessor. Two entry points exist. One passes the
 * caller's play type through. The other marks the request with a "dlna" proxy entry and a fixed
 * request source of 3. Every result is forwarded to the one Callback set through setCallback, and
 * no processor is kept after it starts, so requests cannot be cancelled from here.
 */
package app.player.vodinfo;

import android.content.Context;
import android.text.TextUtils;

import app.player.wrapper2.ContextLogger;
import app.player.wrapper2.LogContext;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import androidx.annotation.NonNull;

import app.device2.DeviceInfo;

import app.player.vinfo.api.VideoInfoListener;
import app.player.vinfo.service.VodInfoService;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;

public class VodInfoRequester implements VodInfoService, ContextLogger {

    public Context context;
    public Callback callback;
    /**
     * Passed to each new processor before it starts, so set it before making requests.
     */
    public LogContext requestLogContext;

    public VodInfoRequester(Context context) {
        this.context = context;
    }

    @Override
    public void logContext(LogContext context) {
        this.requestLogContext = context;
    }

    /**
     * Replaces the target for results from all requests, including those already in flight.
     */
    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int requestVideoInfo(@NonNull TVKUserInfo userInfo, @NonNull TVKPlayerVideoInfo videoInfo, @NonNull String requestParams, int netMode, int playType) {
        VideoInfoRequest infoRequest = new VideoInfoRequest.Builder(videoInfo.getVid())
                .setUin(userInfo.getUin())
                .setRequestType(0)
                .setLevel(netMode)
                .setNeedCharge(videoInfo.isNeedCharge() ? 1 : 0)
                .setProxyExtraMap(videoInfo.getProxyExtraMap())
                .setExtraRequestParams(videoInfo.getExtraRequestParamsMap())
                .setSessionKey(requestParams)
                .setLoginCookie(userInfo.getLoginCookie())
                .setKey(PlayerVersion.getDeviceId())
                .setRequestSource(playType)
                .setExtraInfo(DeviceInfo.isValid(SdkConfigHelper.getAppContext()) ? SdkConfigHelper.extraInfo : "")
                .setAppVersion(Integer.valueOf(PlayerVersion.getVersionCode()))
                .setExtraInfo(DeviceInfo.getNetworkType())
                .setUserAgent(DeviceInfo.getUserAgent(SdkConfigHelper.getAppContext()))
                .setEncryptVer(TVKMediaPlayerConfig.PlayerConfig.encrypt_ver.getValue())
                .setKey(DeviceInfo.getDeviceKey(context))
                .setUserAuth(buildUserAuth(userInfo))
                .setWxOpenId(userInfo.getWxOpenID())
                .setUserUin(userInfo.getUin())
                .setGuid(SdkConfigHelper.getGuid())
                .build();
        return startVideoInfoRequest(infoRequest);
    }

    @Override
    public int requestVideoInfo(@NonNull TVKUserInfo userInfo, @NonNull TVKPlayerVideoInfo videoInfo, @NonNull String requestParams, int netMode) {
        // Writes into the caller's own video info map, so the "dlna" entry stays there after this
        // call.
        videoInfo.getProxyExtraMap().put("dlna", "dlna");
        VideoInfoRequest infoRequest = new VideoInfoRequest.Builder(videoInfo.getVid())
                .setUin(userInfo.getUin())
                .setRequestType(0)
                .setLevel(netMode)
                .setNeedCharge(videoInfo.isNeedCharge() ? 1 : 0)
                .setProxyExtraMap(videoInfo.getProxyExtraMap())
                .setExtraRequestParams(videoInfo.getExtraRequestParamsMap())
                .setSessionKey(requestParams)
                .setLoginCookie(userInfo.getLoginCookie())
                .setKey(PlayerVersion.getDeviceId())
                .setRequestSource(3)
                .setExtraInfo(DeviceInfo.isValid(SdkConfigHelper.getAppContext()) ? SdkConfigHelper.extraInfo : "")
                .setAppVersion(Integer.valueOf(PlayerVersion.getVersionCode()))
                .setExtraInfo(DeviceInfo.getNetworkType())
                .setUserAgent(PlayerVersion.getVersionName())
                .setEncryptVer(TVKMediaPlayerConfig.PlayerConfig.encrypt_ver.getValue())
                .setKey(DeviceInfo.getDeviceKey(context))
                .setUserAuth(buildUserAuth(userInfo))
                .setWxOpenId(userInfo.getWxOpenID())
                .setUserUin(userInfo.getUin())
                .setGuid(SdkConfigHelper.getGuid())
                .build();
        return startVideoInfoRequest(infoRequest);
    }

    /**
     * Runs one request and returns the processor's id. The processor and its listener are the only
     * holders of this request's state.
     */
    private int startVideoInfoRequest(VideoInfoRequest request) {
        CgiVideoInfoProcessor requestTask = new CgiVideoInfoProcessor();
        VideoInfoListener requestCallback = new VideoInfoListener() {
            @Override
            public void onError(int requestId, String requestParams, int keyCode, int valueCode, String url) {
                // callback is read when each result arrives, so setCallback must have been called
                // by then.
                callback.onError(requestId, requestParams, keyCode, valueCode, url);
            }

            @Override
            public void onVideoInfo(int requestId, TVKVideoInfo videoInfo) {
                callback.onVideoInfo(requestId, videoInfo);
            }
        };
        requestTask.logContext(requestLogContext);
        return requestTask.startRequest(request, requestCallback);
    }

    /**
     * Static, so it can be used without a requester. It yields auth data only for a non-null user
     * with a non-empty access token, and null otherwise.
     */
    public static VideoInfoRequest.UserAuth buildUserAuth(TVKUserInfo userInfo) {
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getAccessToken())) {
            return new VideoInfoRequest.UserAuth(userInfo.getOpenId(), userInfo.getAccessToken(),
                    userInfo.getOauthConsumeKey(), userInfo.getPf());
        }
        return null;
    }

}
