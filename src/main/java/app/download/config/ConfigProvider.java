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
    boolean isDownloadEnabled();

    /**
     * Whether a download found already started (a temporary file) or whitelisted is checked and
     * continued ahead of the others.
     */
    boolean isPrecheckEnabled();

    boolean isInWhitelist(String resId);

    /**
     * 获取版本
     */
    int getLocalVersion(String resId);

    /**
     * 名称
     */
    String getName();

    /**
     * 上报事件
     */
    void trackCustomEvent(Context context, String eventName, Properties properties);

    /**
     * Download threads while the app is more than a minute past start.
     */
    int getCorePoolSize();

    /**
     * Download threads within the first minute after start.
     */
    int getCorePoolSizeIn1Min();

    /**
     * When the app started, in milliseconds.
     */
    long getStartTime();
}
