package app.common;

import app.article.meta.RemoteConfigHelper;

import com.tencent.news.model.pojo.RemoteConfig;

/**
 * The remote config the server sent last, as the common values helpers read it.
 */
public final class Config {

    private Config() {
    }

    public static RemoteConfig getConfig() {
        return RemoteConfigHelper.getInstance().getConfig();
    }
}
