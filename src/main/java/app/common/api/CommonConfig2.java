package app.common.api;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * ClassName:   CommonConfig2
 * Description: CommonUtils常用配置信息
 */
@SuppressWarnings("unused")
public interface CommonConfig2 {

    /**
     * 获取是否开启debug模式
     */
    boolean isDebugMode();

    /**
     * 是否在调试模式
     *
     * @return true/false
     */
    boolean isLogEnabled();

    /**
     * 是否在后台
     */
    boolean isBackground();

    /**
     * 获取versionCode
     */
    int getVersionCode();

    /**
     * 获取versionName
     */
    String getVersionName();

    /**
     * 是否是生产环境
     *
     * @return true/false
     */
    boolean isReleaseBuild();


    /**
     * 获取RemoteConfig中的Long值
     *
     * @param key key
     * @return long value
     */
    long getLong(RemoteConfigKey key);

    /**
     * 获取RemoteConfig中的String值
     *
     * @param key key
     * @return String value
     */
    String getString(RemoteConfigKey key);

    /**
     * 获取RemoteConfig中的Boolean值
     *
     * @param key key
     * @return boolean value
     */
    boolean getBoolean(RemoteConfigKey key);

    /**
     * The remote value of key as text, the same reading as getString.
     */
    default String getObject(RemoteConfigKey key) {
        return getString(key);
    }

    /**
     * Whether the remote switch of key is on; the same reading as getBoolean.
     */
    default boolean isConfigEnabled(RemoteConfigKey key) {
        return getBoolean(key);
    }

    /**
     * Whether the remote switch of key is on; the same reading as getBoolean.
     */
    default boolean isEnabled(RemoteConfigKey key) {
        return getBoolean(key);
    }

    /**
     * The user's title text scale (font size setting).
     */
    float getTextScale();

    /**
     * Whether list items hide the experts' avatars.
     */
    boolean isHideExpertInfo();

    /**
     * Whether list items show the experts' tag (hidden where the experts' info is).
     */
    default boolean isExpertTagEnabled() {
        return !isHideExpertInfo();
    }

    /**
     * Whether the remote config turns on the list's own title line breaking, which lays every
     * list item out as a text item.
     */
    boolean isBreakCalcEnabled();


    /**
     * 获取SharedPreference名
     */
    String getPrefsName();

    /**
     * 获取appFlavorId
     */
    int getAppFlavorId();

    /**
     * 获取采样率
     */
    float getSampleRate();

    /**
     * 获取测试渠道
     */
    String getTestTag();

    /**
     * 获取请求Header
     */
    @Nullable
    Map<String, String> getHeaders();

    /**
     * 获取请求参数
     */
    @Nullable
    Map<String, String> getExtraParams();

    /**
     * 获取服务器时间
     *
     * @return 服务器时间，单位ms
     */
    long getServerTime();

    /**
     * The screen's display density (pixels per dp).
     */
    float getDensity();

    /**
     * 是否是测试环境
     *
     * @return true/false
     */
    boolean isTestEnvironment();

    /**
     * Whether the remote config turns off the screenshot handling (share and report).
     */
    boolean isScreenCaptureDisabled();

    default float getTextSizeScale() {
        return getTextScale();
    }

    /**
     * Whether the list items show their debug details.
     */
    boolean isListDebugEnabled();

    /**
     * Whether this runs in the app's main process.
     */
    boolean isMainProcess();

    /**
     * The remote values the server sent (key to value); the same map as getExtraParams.
     */
    @Nullable
    default Map<String, String> getPrefs() {
        return getExtraParams();
    }

    /**
     * Whether a play paused for audio focus stays paused when the focus comes back: while the app
     * is in the background.
     */
    default boolean isAutoResumeBlocked() {
        return isBackground();
    }
}
