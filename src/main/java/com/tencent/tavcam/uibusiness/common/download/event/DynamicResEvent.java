/*
 * An immutable event that holds a name, an integer code and an untyped parameter. All three are
 * fixed at construction and read back through the getters.
 */
package com.tencent.tavcam.uibusiness.common.download.event;

public class DynamicResEvent {
    public final String mEventName;
    public final int mEventCode;
    public final Object mParam;

    public DynamicResEvent(String eventName, int eventCode, Object param) {
        mEventName = eventName;
        mEventCode = eventCode;
        mParam = param;
    }

    public int getCode() {
        return mEventCode;
    }

    public String getName() {
        return mEventName;
    }

    public Object getParam() {
        return mParam;
    }
}
