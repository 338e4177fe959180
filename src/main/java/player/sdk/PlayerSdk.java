/*
 * Static facade over the TVK and ThumbPlayer SDKs. A host registers an SdkHost with setProvider.
 * getProvider falls back to the inert EMPTY host, so callers never get null, and init reads the
 * HTTP processor from it. ConfigSetter writes player options into TVKMediaPlayerConfig, and
 * SdkConstants holds shared codes and keys. The remaining statics query native library state or
 * post start and stop events.
 */
package player.sdk;

import android.app.Application;
import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.core.common.TPNativeLibraryLoader;
import com.tencent.thumbplayer.core.downloadproxy.jni.TPDownloadProxyNative;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.config.FileUtils2;

import java.util.Properties;

/**
 * 视频内核 SDK 封装接口,用于协调视频内核和外部使用。{@link #setProvider(SdkHost)}设置外部提供者{@link SdkHost}
 *
 */
public class PlayerSdk {
    public static final String VINFO_KEY = "vinfo";
    /**
     * Null until setProvider runs; read it through getProvider.
     */
    public static SdkHost sProvider;

    /**
     * Null-object host: every getter returns null and isEnabled returns false, so code using it
     * must handle null results.
     */
    public static final SdkHost EMPTY = new SdkHost() {
        @Override
        public SizeSource getConfig() {
            return null;
        }

        @Override
        public void onSdkReportEvent(Context mContext, String event, Properties properties) {

        }

        @Override
        public void setUserParam(String userToken, String mAccountOpenId) {
        }

        @Override
        public void reportProperties(String eventId, Properties properties) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Nullable
        @Override
        public TaskExecutor getExecutor() {
            return null;
        }

        @Override
        public ITVKHttpProcessor getHttpProcessor() {
            return null;
        }

        @Override
        public StringPredicate getStringFilter() {
            return null;
        }

        @Override
        public IntListener getIntListener() {
            return null;
        }
    };

    /**
     * Init the sdk provider.
     * 设置外部提供者
     */
    public static void setProvider(@NonNull SdkHost provider) {
        // Replaces any earlier provider; the last call wins.
        sProvider = provider;
    }

    /**
     * 获取外部提供者，未设置时返回空实现
     */
    @NonNull
    public static SdkHost getProvider() {

        // Example: before setProvider runs, getProvider().isEnabled() is false, taken from EMPTY.
        if (sProvider != null) {
            return sProvider;
        } else {
            return EMPTY;
        }
    }

    /**
     * 视频内核初始化
     */
    public static void init(Application mContext, String userToken, String mAccountOpenId) {
        // The processor is set before initSdk; without a provider, this passes EMPTY's null.
        TVKSDKMgr.setHttpProcessor(getProvider().getHttpProcessor());

        TVKSDKMgr.initSdk(mContext, userToken, mAccountOpenId);
    }


    /**
     * SDK 日志打印和运行模式
     */
    public static void enableDebug(boolean debug) {
        TVKSDKMgr.setDebugEnable(debug);
    }

    /**
     * 播放内核 配置 项 ，这里封装一层.
     */
    public static class ConfigSetter {

        public static boolean sEnabled;

        public static void onIntOption(int enable) {
        }

        public static void setLiveFormat(String live_fmt) {
            // Each setter writes a static entry of TVKMediaPlayerConfig.PlayerConfig, so the value
            // is shared by the whole process.
            TVKMediaPlayerConfig.PlayerConfig.live_fmt.setValue(live_fmt);
        }

        public static void setVodFormat(String vod_fmt) {
            TVKMediaPlayerConfig.PlayerConfig.vod_fmt.setValue(vod_fmt);
        }

        public static void setLiveUseProxy(boolean live_use_proxy) {
            TVKMediaPlayerConfig.PlayerConfig.live_use_proxy.setValue(live_use_proxy);
        }

        public static void setUseProxy(boolean use_proxy) {
            TVKMediaPlayerConfig.PlayerConfig.use_proxy.setValue(use_proxy);
        }

        public static void setUseHandlerPool(boolean is_use_handler_pool) {
            TVKMediaPlayerConfig.PlayerConfig.is_use_handler_pool.setValue(is_use_handler_pool);
        }

        public static void setAdOn(boolean is_ad_on) {
            TVKMediaPlayerConfig.PlayerConfig.is_ad_on.setValue(is_ad_on);
        }

        public static void onFlagA(boolean flag) {
        }

        @Deprecated
        public static void setLegacyFlagB(boolean isSendMactodeKey) {
        }

        @Deprecated
        public static void setLegacyFlagC(boolean isSendMacaddr) {
        }

        public static void setLegacyFlagD(boolean baseConnEnable) {
        }

    }

    /**
     * Shared result codes, video type numbers and report keys.
     */
    public static class SdkConstants {
        public static final int CODE_NORMAL = 10000;
        public static final int HTTP_OK = 200;
        public static final int CODE_NET_ERROR = 112003;
        public static final int CODE_PARAM_ERROR = -1001;
        public static final int CODE_INVALID = -1002;
        public static final int CODE_TIMEOUT = 112056;

        public static final int TYPE_SHORT = 7;
        public static final int TYPE_LONG = 8;

        public static final String CMD_VOD = "boss_cmd_vod";
        public static final String VTIME_KEY = "vtime";
        public static final String PLAY_KEY = "play";
    }

    /**
     * 判断SO 库是否加载成功
     */
    public static boolean isLibLoaded(Context mContext) {
        // Answers from TPNativeLibraryLoader alone; the context argument is not consulted.
        return TPNativeLibraryLoader.isLibLoaded();
    }

    /**
     * 获取播放器内核版本
     *
     * @return str
     */
    public static String getPlayerCoreVersion() {
        return TPNativeLibraryLoader.getPlayerCoreVersion();
    }

    /**
     * 断点续传SO 加载
     *
     * @return is loaded
     */
    public static boolean isDownloadProxyLoaded() {
        // Asks the download proxy's native singleton whether its library is loaded.
        return TPDownloadProxyNative.getInstance().isNativeLoaded();
    }

    /**
     * Ensure {@link TPDownloadProxyNative} loaded.
     */
    public static void checkDownloadProxy() {
        // Calls isNativeLoaded on the native singleton and ignores the boolean it returns.
        TPDownloadProxyNative.getInstance().isNativeLoaded();
    }

    public static void postStartEvent() {
        // Start and stop are posted as two fixed event codes with zero integer arguments and a
        // null object.
        TVKSDKMgr.postEvent(100001, 0, 0, null);
    }


    public static void postStopEvent() {
        TVKSDKMgr.postEvent(100002, 0, 0, null);

    }

    public static boolean isAllowedVideo(String url) {
        // Passes the URL check to FileUtils2.isSupported.
        return  FileUtils2.isSupported(url);
    }

    /**
     * 获取 mode name.
     *
     * @param mode mode
     * @return str
     */
    public static String getModeName(int mode) {
        // Maps mode numbers 1 to 6 to names. Any other value, such as 0 or 7, gives null, so
        // callers must handle null. Example: 3 gives "SHORT_VIDEO".
        switch (mode) {
            case 1:
                return "NORMAL";
            case 2:
                return "CONTROL";
            case 3:
                return "SHORT_VIDEO";
            case 4:
                return "LONG_VIDEO";
            case 5:
                return "WHY_ME_DETAIL_VIDEO";
            case 6:
                return "TV_NBA";
        }
        return null;
    }

    public static void onContextReady(Context app) {
    }

    public static void onAppState(boolean isForeground) {

    }

    public static void onNetworkChange(boolean connected, boolean usingWiFi) {

    }

    public static void onLevel(int trimMemoryUIHidden) {
    }


    public static void onTag(String tag) {

    }


    public static void onFlag(boolean foreground) {

    }


    public static void onAttach(Context context) {

    }




    public static String getVersionCode() {
        // Concatenating with an empty string yields the String "1".
        return 1+"";
    }

    public static void onReset() {
    }

    public static void onPause() {

    }

}
