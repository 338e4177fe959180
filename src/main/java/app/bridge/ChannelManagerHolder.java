/*
 * Keeps one process-wide ChannelManagerBridge in a static field; setBridge must run before
 * getBridge or getInstance, because both throw a RuntimeException while nothing is registered.
 */
package app.bridge;

import androidx.annotation.NonNull;

/**
 * ChannelManagerBridge 的注册与获取
 */
public class ChannelManagerHolder {
    public static ChannelManagerBridge bridge;

    public static void setBridge(ChannelManagerBridge bridge) {
        ChannelManagerHolder.bridge = bridge;
    }

    @NonNull
    public static ChannelManagerBridge getBridge() {
        if (bridge == null) {
            throw new RuntimeException("需要注册 ChannelManagerBridge 相关依赖");
        }
        return bridge;
    }

    @NonNull
    public static ChannelManagerBridge getInstance() {
        return getBridge();
    }
}
