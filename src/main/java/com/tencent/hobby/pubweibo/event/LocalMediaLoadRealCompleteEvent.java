package com.tencent.hobby.pubweibo.event;

/**
 * The detail (thumbnail) loading of the device media has finished. Posted on StickyEventBus.
 */
public class LocalMediaLoadRealCompleteEvent extends BaseEvent {
}
