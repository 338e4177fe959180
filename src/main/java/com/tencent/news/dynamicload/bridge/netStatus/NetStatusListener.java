package com.tencent.news.dynamicload.bridge.netStatus;

/**
 * Told by NetStatusManager, on the UI thread, when the network changes: the network type of the
 * change and the type read now, then the mobile type of the change and the type read now.
 */
public interface NetStatusListener {
    void onStatusChanged(int netType, int currentNetType, int mobileType, int currentMobileType);
}
