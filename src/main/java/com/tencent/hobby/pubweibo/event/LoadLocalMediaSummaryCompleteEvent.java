package com.tencent.hobby.pubweibo.event;

/**
 * The quick first pass over the device media (folders and counts) has finished. Posted on StickyEventBus.
 */
public class LoadLocalMediaSummaryCompleteEvent extends BaseEvent {
}
