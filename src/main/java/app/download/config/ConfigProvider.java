package app.download.config;

import android.content.Context;

import java.util.Properties;

/**
 * Class description:  业务方配置接口.
 */
public interface ConfigProvider {

    /**
     * isReady and isRunning are separate states. exists and getVersion take a resource id; the
     * other methods apply to the whole provider.
     */
    boolean isReady();

    boolean isRunning();

    int getRetryCount();

    boolean exists(String resId);

    /**
     * 获取版本
     */
    int getVersion(String resId);

    /**
     * 获取优先级
     */
    int getPriority();

    /**
     * 限定大小
     *
     * @return long   size
     */
    long getMaxSize();

    /**
     * 名称
     */
    String getName();

    /**
     * 初始化
     */
    void init(Context context, String externalDirName, Properties config);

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
