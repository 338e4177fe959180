// Stand-in for the ODK analytics SDK: EventManager, the event store and sender. Nothing is stored
// or sent: every call is accepted and dropped.
package com.tencent.odk.client.store;

import android.content.Context;

import java.util.List;

public final class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private EventManager() {
    }

    public static EventManager getInstance(Context context) {
        return INSTANCE;
    }

    public void addEvent(String content) {
    }

    public void insertEvents(List events, boolean failedToSend) {
    }

    public void restoreEvents(List events) {
    }

    public void deleteEvents(List events) {
    }

    public void sendEvents() {
    }
}
