package com.tencent.hobby.pubweibo.event;

/**
 * A video weibo was sent; the media pickers close. Posted on StickyEventBus.
 */
public class PubVideoSendEvent extends BaseEvent {
}
