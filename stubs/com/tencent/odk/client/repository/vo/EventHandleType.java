// Stand-in for the ODK analytics SDK: EventHandleType, how an event item is handled.
package com.tencent.odk.client.repository.vo;

public enum EventHandleType {
}
