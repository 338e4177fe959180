// Stand-in for the ODK analytics SDK: EventRepository, where the begin halves of timed events
// wait. Nothing is reported, so they are dropped.
package com.tencent.odk.client.repository;

import android.content.Context;

public final class EventRepository {

    private EventRepository() {
    }

    public static void save(Context context, String eventContent) {
    }
}
