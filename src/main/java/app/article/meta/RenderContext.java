package app.article.meta;

import com.tencent.news.model.pojo.RemoteConfig;

/**
 * Hands a newly applied remote config to the parts that follow it: the plugin list is asked for
 * again, so plugins the config changed get updated.
 */
public class RenderContext {

    public static void applyConfig(RemoteConfig config) {
        PluginUpdateManager.onRemoteConfigUpdated(config);
    }
}
