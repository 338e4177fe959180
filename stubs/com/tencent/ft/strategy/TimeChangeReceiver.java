// Stand-in for the feature toggle SDK: TimeChangeReceiver, which refreshes toggles on clock and date changes. Without the
// toggle service there is nothing to refresh, so registering does nothing.
package com.tencent.ft.strategy;

import android.content.Context;

public final class TimeChangeReceiver {

    private static final TimeChangeReceiver INSTANCE = new TimeChangeReceiver();

    private TimeChangeReceiver() {
    }

    public static TimeChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
    }
}
