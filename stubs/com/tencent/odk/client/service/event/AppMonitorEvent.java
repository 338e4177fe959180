// Stand-in for the ODK analytics SDK: AppMonitorEvent, a measured interface call as an event.
package com.tencent.odk.client.service.event;

import android.content.Context;

import com.tencent.odk.StatAppMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMonitorEvent {

    private final StatAppMonitor monitor;

    public AppMonitorEvent(Context context, StatAppMonitor monitor) {
        this.monitor = monitor;
    }

    public int getPriority() {
        return 100;
    }

    public String build() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("na", monitor.getInterfaceName());
        json.put("ts", System.currentTimeMillis());
        return json.toString();
    }
}
