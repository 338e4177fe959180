package com.tencent.hobby.publisher.http;

import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * Whether the device has a network, and whether it is Wi-Fi, as NetStatusUtils last saw it; its
 * instances are the states of a publisher request.
 */
public final class NetStatus {

    /** States of a request the publisher follows: running, answered, failed. */
    public static final NetStatus LOADING = new NetStatus(0);
    public static final NetStatus SUCCESS = new NetStatus(1);
    public static final NetStatus ERROR = new NetStatus(2);

    public final int code;

    private NetStatus(int code) {
        this.code = code;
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
