package com.tencent.hobby.publisher.http;

import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * Whether the device has a network, and whether it is Wi-Fi, as NetStatusUtils last saw it.
 */
public final class NetStatus {

    private NetStatus() {
    }

    public static boolean isAvailable() {
        return NetStatusUtils.isConnected();
    }

    /**
     * With refresh, the network state is read again before answering.
     */
    public static boolean isAvailable(boolean refresh) {
        return NetStatusUtils.isConnectedOrRefresh(refresh);
    }

    public static boolean isNetAvailable() {
        return isAvailable();
    }

    public static boolean isWifi() {
        return NetStatusUtils.isWifi();
    }
}
