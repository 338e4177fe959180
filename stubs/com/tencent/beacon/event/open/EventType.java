// Stand-in for the Beacon analytics SDK: EventType, how an event is sent.
package com.tencent.beacon.event.open;

public enum EventType {
    REALTIME
}
