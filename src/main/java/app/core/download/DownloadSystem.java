package app.core.download;

import android.app.Application;

import app.download.config.ConfigProvider;
import app.download.config.Fetcher;
import app.download.config.TNDownloadSystem;

/**
 * Starts the download system (TNDownloadSystem) with the app's config provider and requester.
 */
public class DownloadSystem {

    public static void init(Builder builder) {
        TNDownloadSystem.init(new TNDownloadSystem.Builder(builder.application)
                .setConfigProvider(builder.configProvider)
                .setRequester(builder.requester));
    }

    public static final class Builder {
        public Application application;
        public Fetcher requester;
        public ConfigProvider configProvider;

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
    }
}
