package com.tencent.hobby.pubweibo.event;

/**
 * Media were added to the loaded device media. Posted on StickyEventBus.
 */
public class LocalMediaAddEvent extends BaseEvent {
}
