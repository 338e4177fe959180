/*
 * Holds the process-wide download setup built from a Builder: the application, the requester that
 * performs config fetches, the config provider and the system config request name. init creates
 * the single instance once; later calls keep the first instance and ignore their builder. The
 * static getters and runOnMain read that instance, so init must run first.
 */
package app.download.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class TNDownloadSystem {
    /**
     * Volatile so the unlocked first check in init sees a fully built instance.
     */
    public static volatile TNDownloadSystem instance;
    public Application application;
    public Fetcher requester;
    public ConfigProvider configProvider;
    public String sysConfigName = "getSysPublishConfigAndroid";

    public Handler mainHandler;

    public TNDownloadSystem(Builder builder) {
        if (builder == null) {
            throw new RuntimeException("TNDownloadSystem builder cannot be null!!!");
        }
        this.application = builder.application;
        this.requester = builder.requester;
        this.configProvider = builder.configProvider;
        // A null name keeps the default request name.
        if (builder.sysConfigName != null) {
            this.sysConfigName = builder.sysConfigName;
        }
        // Bound to the main looper, so it can be built on any thread and posted tasks run on the
        // main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void init(Builder builder) {
        // Checked again under the lock so two racing calls build only one instance.
        if (instance == null) {
            synchronized (TNDownloadSystem.class) {
                if (instance == null) {
                    instance = new TNDownloadSystem(builder);
                }
            }
        }
    }

    public static Fetcher getRequester() {
        return instance.requester;
    }

    public static String getSysConfigName() {
        return instance.sysConfigName;
    }

    public static ConfigProvider getConfigProvider() {
        return instance.configProvider;
    }

    public static Application getApplication() {
        return instance.application;
    }

    public static void runOnMain(Runnable command) {
        instance.mainHandler.post(command);
    }


    public final static class Builder {
        public Application application;
        public Fetcher requester;
        public ConfigProvider configProvider;
        public String sysConfigName;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setRequester(Fetcher requester) {
            this.requester = requester;
            return this;
        }

        public Builder setConfigProvider(ConfigProvider configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public Builder setSysConfigName(String sysConfigName) {
            this.sysConfigName = sysConfigName;
            return this;
        }

    }

}
