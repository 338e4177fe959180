/*
 * Holds the process-wide setup of the common library: the application, log handler, config, crash
 * listener and a main-looper Handler. A Builder collects these, init builds the instance once, and
 * static getters read it. Most static methods dereference instance, so init must run before any of
 * them. Getters that read config fall back to fixed values when no config was given: version code
 * 1, name "1.0", flavor 0, logging on, and device time for server time. putObject and getObject
 * keep objects as strings in the SharedPreferences file that the config names, serialized through
 * FileUtils2.
 */
package app.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.api.CommonConfig2;
import app.common.api.CrashListener;
import app.common.api.LogHandler;
import app.download.config.FileUtils2;

/**
 * ClassName:   CommonUtils2
 * Description: common功能的总入口
 */
@SuppressWarnings("unused")
public class CommonUtils2 {

    /**
     * Gathers the parts before init; each setter returns the builder for chaining, and any part
     * left unset stays null in the instance.
     */
    public static final class Builder {
        public Application application;
        public LogHandler errorHandler;
        public CommonConfig2 config;
        public CrashListener crashListener;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setLogHandler(LogHandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public Builder setConfig(CommonConfig2 config) {
            this.config = config;
            return this;
        }

        public Builder setCrashListener(CrashListener crashListener) {
            this.crashListener = crashListener;
            return this;
        }

    }

    /**
     * volatile, so the double-checked init publishes a fully constructed instance to other
     * threads.
     */
    public static volatile CommonUtils2 instance;
    public static long initTimeMillis;

    public Application application;
    public LogHandler errorHandler;
    public CommonConfig2 config;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    public Handler mainHandler;

    public CrashListener crashListener;

    public CommonUtils2(Builder builder) {
        // A null builder is rejected at once rather than leaving an instance with no application.
        if (builder == null) {
            throw new RuntimeException("CommonUtils builder cannot be null!!!");
        }
        application = builder.application;
        errorHandler = builder.errorHandler;
        crashListener = builder.crashListener;
        config = builder.config;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化
     */
    public static void init(Builder builder) {
        // Double-checked locking: only the first builder is used, and later init calls with
        // another builder are ignored.
        if (instance == null) {
            synchronized (CommonUtils2.class) {
                if (instance == null) {
                    instance = new CommonUtils2(builder);
                }
            }
        }
    }

    /**
     * 切到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        // Always posts to the end of the main queue, so the runnable runs later even when the
        // caller is already on the main thread.
        instance.mainHandler.post(runnable);
    }

    /**
     * 获取App Flavor Id
     */
    public static int getAppFlavorId() {
        if (instance.config == null) {
            return 0;
        } else {
            return instance.config.getAppFlavorId();
        }
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Without a config, 1 and "1.0" are returned; they equal VERSION_CODE and VERSION_NAME in
        // CommonUtilsConfig.
        if (instance.config == null) {
            return 1;
        } else {
            return instance.config.getVersionCode();
        }
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        if (instance.config == null) {
            return "1.0";
        } else {
            return instance.config.getVersionName();
        }
    }

    public static Context getContext() {
        return getApplication();
    }

    /**
     * Where the common library logs; the same handler as getErrorHandler.
     */
    public static LogHandler getLogger() {
        return getErrorHandler();
    }

    /**
     * 构建号，取版本号
     */
    public static int getBuildNumber() {
        return getVersionCode();
    }

    /**
     * The common setup itself, for its isReleaseBuild and isDebugSwitchOn.
     */
    public static CommonUtils2 getAppConfig() {
        return instance;
    }

    /**
     * 调试开关：配置为调试模式时打开；没有配置时关闭
     */
    public boolean isDebugSwitchOn() {
        return config != null && config.isDebugMode();
    }

    /**
     * 获取Common配置
     */
    public static CommonConfig2 getConfig() {
        return instance.config;
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // Needs a config set at init, since the file name comes from getPrefsName.
        return getApplication().getSharedPreferences(getConfig().getPrefsName(), Context.MODE_PRIVATE);
    }


    /**
     * 获取异常监听
     */
    @NonNull
    public static CrashListener getCrashListener() {
        // Installs a DefaultCrashListener, which ignores every error, the first time none is set,
        // so the result is never null.
        if (instance.crashListener == null) {
            instance.crashListener = new DefaultCrashListener();
        }
        return instance.crashListener;
    }

    /**
     * 获取application
     */
    public static Application getApplication() {
        return instance.application;
    }

    /**
     * 获取ErrorHandler
     *
     * @return errorHandler
     */
    public static LogHandler getErrorHandler() {
        return instance.errorHandler;
    }

    /**
     * 是否在调试模式
     *
     * @return true/false
     */
    @Deprecated
    public static boolean isLogEnabled() {
        // With no config, logging counts as on.
        if (instance.config == null) {
            return true;
        } else {
            return instance.config.isLogEnabled();
        }
    }

    /**
     * 是否是性能测试通道
     *
     * @return true/false
     */
    public static boolean isPerformanceTest() {
        if (instance.config != null) {
            String channel = instance.config.getTestTag();
            // Example: test tag "performance_test_1" gives true; null, "" or "perf_x" gives false.
            return !TextUtils.isEmpty(channel) && channel.startsWith("performance_test_");
        } else {
            return false;
        }
    }

    /**
     * 获取服务器时间
     *
     * @return 服务器时间，单位ms
     */
    public static long getServerTime() {
        if (instance.config == null) {
            // Without a config, the device clock in milliseconds is returned.
            return System.currentTimeMillis();
        } else {
            return instance.config.getServerTime();
        }
    }

    /**
     * 切到主线程并delay
     *
     * @param runnable runnable
     * @param delay    delay
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        // delay is in milliseconds, as Handler.postDelayed takes it.
        instance.mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 从主线程移除
     *
     * @param runnable runnable
     */
    public static void removeFromMainThread(Runnable runnable) {
        // Removes every pending post of this same Runnable object from the main queue; a post that
        // already ran is not affected.
        instance.mainHandler.removeCallbacks(runnable);
    }

    /**
     * 是否是生产环境
     *
     * @return true/false
     */
    public boolean isReleaseBuild() {
        // Without a config, the build counts as not release.
        if (config != null) {
            return config.isReleaseBuild();
        } else {
            return false;
        }
    }

    /**
     * @Desc: 存储Object
     */
    public static boolean putObject(String key, Object obj) {
        try {
            // apply writes asynchronously, so true means the edit was queued, not that it reached
            // disk. An exception from serializing, or from a missing config, gives false.
            getPrefs().edit()
                    .putString(key, FileUtils2.serialize(obj))
                    .apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @Desc: 提取Object
     */
    public static Object getObject(String key) {
        try {
            // A missing key passes the default "" to deserialize; any exception there or in
            // getPrefs gives null.
            return FileUtils2.deserialize(getPrefs().getString(key, ""));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * No-op listener that getCrashListener falls back to when none was set.
     */
    public static class DefaultCrashListener implements CrashListener {

        @Override
        public void onError(Throwable throwable) {
            // do nothing
        }
    }
}
