package app.download.config;

import android.content.Context;

import java.util.Properties;

/**
 * Class description:  业务方配置接口.
 */
public interface ConfigProvider {

    /**
     * Whether resources may be downloaded without Wi-Fi. isInWhitelist and getLocalVersion take a
     * resource id; the other methods apply to the whole provider.
     */
    default boolean isDownloadEnabled() {
        return isJalmeRex();
    }

    /**
     * Whether a download found already started (a temporary file) or whitelisted is checked and
     * continued ahead of the others.
     */
    default boolean isPrecheckEnabled() {
        return isContinueDownload();
    }

    default boolean isInWhitelist(String resId) {
        return isProxyRequired(resId);
    }

    /**
     * 获取版本
     */
    default int getLocalVersion(String resId) {
        return getPort(resId);
    }

    /**
     * 名称
     */
    String getName();

    /**
     * 上报事件
     */
    default void trackCustomEvent(Context context, String eventName, Properties properties) {
        reportEvent(context, eventName, properties);
    }

    /**
     * Download threads while the app is more than a minute past start.
     */
    default int getThreadCount() {
        return getCorePoolSize();
    }

    /**
     * Download threads within the first minute after start.
     */
    default int getStartupThreadCount() {
        return getCorePoolSizeIn1Min();
    }

    String getConfigName();

    boolean isProxyRequired(String packageName);

    int getPort(String packageName);

    boolean isContinueDownload();

    int getCorePoolSize();

    int getCorePoolSizeIn1Min();

    void reportEvent(Context context, String eventName, Properties properties);

    boolean isJalmeRex();

    /**
     * When the app started, in milliseconds.
     */
    long getStartTime();
}
