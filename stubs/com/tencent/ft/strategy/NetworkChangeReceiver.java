// Stand-in for the feature toggle SDK: NetworkChangeReceiver, which refreshes toggles on network changes. Without the
// toggle service there is nothing to refresh, so registering does nothing.
package com.tencent.ft.strategy;

import android.content.Context;

public final class NetworkChangeReceiver {

    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();

    private NetworkChangeReceiver() {
    }

    public static NetworkChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
    }
}
