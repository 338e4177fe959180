package app.bridge;

import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.system.PropertiesSafeWrapper;

import news.jump.ElraVelBase;
import app.launch.source.LaunchState;

/**
 * When nothing is registered, RouterBridgeHolder supplies an inert implementation. Callers must
 * therefore handle empty names and false results.
 */
public interface RouterBridge {
    /**
     * @return 获取路由名
     */
    String getRouterName();

    /**
     * @param key route 名称
     *
     * @return 获取 route 地址
     */
    String getRouteUrl(String key);

    /**
     * 应用 Property
     */
    void applyProperties(PropertiesSafeWrapper systemConfig);

    /**
     * 执行页面跳转
     */
    boolean route(ActivityRouteKey routeKey, ElraVelBase jumpItem, IntentInterceptor interceptor);

    /**
     * 设置 router name
     */
    void setRouterName(String name);

    /**
     * @return 路由是否开启
     */
    boolean isRouterEnabled();

    /**
     * 返回路由版本号
     */
    String getRouterVersion();

    /**
     * 获取 Host
     */
    String getRouterHost();

    /**
     * Where the app was started from this time.
     */
    default String getStartFrom() {
        return LaunchState.getCurrentSource();
    }

    /**
     * Adds the router's properties to a report (applyProperties).
     */
    default void enrich(PropertiesSafeWrapper properties) {
        applyProperties(properties);
    }

    /**
     * 执行页面跳转, as route does.
     */
    default boolean navigate(ActivityRouteKey routeKey, ElraVelBase jumpItem, IntentInterceptor interceptor) {
        return route(routeKey, jumpItem, interceptor);
    }
}
