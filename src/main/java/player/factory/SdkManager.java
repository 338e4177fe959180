/*
 * Declares the facade over the TVK SDK manager. It covers initialization with or without
 * certificate info, state, version and device-support queries, and log, network and HTTP hooks
 * that take TVKSDKMgr listener types. It also has generic key-based option and property slots, and
 * identity values for app, user, device and guid read and written through paired accessors.
 */
package player.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import java.util.Map;

public interface SdkManager {

    int getInitState();

    String getCacheDir(Context context);

    Map<String, String> processHeaders(Map<String, String> headers);

    void setLogLevel(int logLevel);

    void reportEvent(int eventId, int subEventId, int eventTid, Object eventData);

    void initialize(Context context, String appId, String appKey);

    /**
     * Overload of the three-argument initialize that also takes a certificate string.
     */
    void initialize(Context context, String appId, String appKey, String certInfo);

    void setNetworkUtilsListener(TVKSDKMgr.NetworkUtilsListener networkUtilsListener);

    void setOnLogListener(TVKSDKMgr.OnLogListener onLogListener);

    void setOnLogReportListener(TVKSDKMgr.OnLogReportListener onLogReportListener);

    void setHttpProcessor(ITVKHttpProcessor httpProcessor);

    void setAppKey(String appKey);

    void setOption(String key, Object value);

    void setDebugMode(boolean isDebugMode);

    Object getOption(String key);

    void setRetryCount(int playRetryCount);

    void setProperty(String key, Object object);

    boolean isInitialized();

    boolean isSupported(Context context);

    String getSdkVersion();

    void setUserAgent(String userAgent);

    void setPlayerType(int playerType);

    int getLogLevel();

    void setChannel(String channelId);

    String getDeviceId();

    void setDeviceId(String deviceId);

    String getAppId();

    void setAppId(String appId);

    String getUserId();

    void setUserId(String userId);

    String getGuid();

    void setGuid(String guid);

    String getProxyUrl();
}
