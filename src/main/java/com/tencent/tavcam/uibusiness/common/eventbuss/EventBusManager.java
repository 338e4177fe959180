package com.tencent.tavcam.uibusiness.common.eventbuss;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera's event bus (resource downloads, detector states), separate from the app's.
 */
public class EventBusManager {

    public static final EventBus NORMAL_EVENT_BUS = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    public static EventBus getNormalEventBus() {
        return NORMAL_EVENT_BUS;
    }
}
