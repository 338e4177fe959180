// Stand-in for the ODK analytics SDK: EventLimits, the size limits on events.
package com.tencent.odk.client.repository;

import android.content.Context;

public final class EventLimits {

    private static final int MAX_EVENT_SIZE = 32 * 1024;

    private EventLimits() {
    }

    public static void init(Context context) {
    }

    /**
     * In bytes.
     */
    public static int getMaxEventSize() {
        return MAX_EVENT_SIZE;
    }
}
