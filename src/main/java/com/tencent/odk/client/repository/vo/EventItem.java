/*
 * Holds one event entry as a mutable bean with a name, a key and value pair, an EventHandleType
 * and an integer priority. Each field is public and also has a plain getter and setter, so callers
 * can use either.
 */
package com.tencent.odk.client.repository.vo;

public class EventItem {

    public String name;
    public String key;
    public String value;
    public EventHandleType handleType;
    /**
     * A newly constructed item has priority 100 until setPriority replaces it.
     */
    public int priority = 100;

    public EventItem() {

    }

    public String getName() {
        return name;
    }

    public EventHandleType getHandleType() {
        return handleType;
    }

    public int getPriority() {
        return priority;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHandleType(EventHandleType handleType) {
        this.handleType = handleType;
    }

    public void setPriority(int pri) {
        this.priority = pri;
    }
}
