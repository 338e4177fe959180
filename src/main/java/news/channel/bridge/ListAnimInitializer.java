/*
 * Plugs remote and common config switches into ImageDisplayConfig as its override, so list
 * preloading and animation settings are read from those sources on each query.
 */
package news.channel.bridge;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.article.meta.RemoteConfigHelper;
import app.list.adapter.ImageDisplayConfig;

public class ListAnimInitializer {

    public static void registerListCallbacks() {
        ImageDisplayConfig.setOverrideConfig(new ImageDisplayConfig.DisplayConfig(){
            @Override
            public boolean isPreloadEnabled() {
                // Preloading needs both the remote flag and a remote-config prefetch value of
                // exactly 1. Any other value turns it off.
                return RemoteValuesHelper.enableListPreFetch() && RemoteConfigHelper.getInstance().getConfig().getEnablePrefetch() == 1;
            }

            @Override
            public boolean isAnimationEnabled() {
                return CommonValuesHelper.tLAnimSwitchOn();
            }

            @Override
            public int getAnimationDuration() {
                return RemoteValuesHelper.getListAnimNotifyDelay();
            }
        });
    }

}
