// Stand-in for the ODK analytics SDK: UserInfoEvent, the event that carries the user's account.
package com.tencent.odk.client.service.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEvent {

    public UserInfoEvent(Context context) {
    }

    public int getPriority() {
        return 100;
    }

    public String build() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ts", System.currentTimeMillis());
        return json.toString();
    }
}
