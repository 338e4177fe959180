package com.tencent.hobby.pubweibo.event;

/**
 * Base of the publisher's StickyEventBus events (the bus keys them by class).
 */
public class BaseEvent {
    /** When the event was created (ms since the epoch). */
    public final long time = System.currentTimeMillis();
}
