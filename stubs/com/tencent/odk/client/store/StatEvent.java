// Stand-in for the ODK analytics SDK: StatEvent, one stored event.
package com.tencent.odk.client.store;

import org.json.JSONObject;

public class StatEvent {

    private final JSONObject json;

    public StatEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJsonObject() {
        return json;
    }
}
