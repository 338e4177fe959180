/*
 * Holds the process-wide RouterBridge; unlike the channel holder, reading it before setBridge
 * never throws but installs a do-nothing bridge that reports routing disabled and every route as
 * not handled.
 */
package app.bridge;

import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.system.PropertiesSafeWrapper;

import androidx.annotation.NonNull;
import news.jump.ElraVelBase;

/**
 * RouterBridge 的注册与获取，未注册时使用空实现
 */
public class RouterBridgeHolder {
    public static RouterBridge bridge;

    public static void setBridge(RouterBridge bridge) {
        RouterBridgeHolder.bridge = bridge;
    }

    @NonNull
    public static RouterBridge getBridge() {
        // The fallback is stored in the field, so later getBridge calls return that same object
        // until setBridge replaces it.
        if (bridge == null) {
            // 未注册时使用空实现
            bridge = new RouterBridge() {
                @Override
                public String getRouterName() {
                    return "";
                }

                @Override
                public String getRouteUrl(String key) {
                    // The fallback returns null here rather than an empty string, so callers must
                    // handle a null route address.
                    return null;
                }

                @Override
                public void applyProperties(PropertiesSafeWrapper systemConfig) {

                }

                @Override
                public boolean route(ActivityRouteKey routeKey, ElraVelBase jumpItem, IntentInterceptor interceptor) {
                    // false tells the caller that no page was opened.
                    return false;
                }

                @Override
                public void setRouterName(String name) {

                }

                @Override
                public boolean isRouterEnabled() {
                    return false;
                }

                @Override
                public String getRouterVersion() {
                    return "";
                }

                @Override
                public String getRouterHost() {
                    return "";
                }
            };
        }
        return bridge;
    }

    @NonNull
    public static RouterBridge getInstance() {
        return getBridge();
    }
}
