package app.article.meta;

import com.tencent.news.model.pojo.RemoteConfig;

/**
 * Hands a newly received remote config to the parts that follow it.
 */
public class RenderContext {

    /**
     * A changed config may carry new plugin versions, so the plugin config is asked for again.
     */
    public static void applyConfig(RemoteConfig config) {
        PluginUpdateManager.onRemoteConfigUpdated(config);
    }
}
