package app.base.news.config;

import com.tencent.news.model.pojo.RemoteConfig;

import app.article.meta.RemoteConfigHelper;

/**
 * The remote config the server sent, as the live page reads it.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getConfig() {
        return RemoteConfigHelper.getInstance().getConfig();
    }
}
