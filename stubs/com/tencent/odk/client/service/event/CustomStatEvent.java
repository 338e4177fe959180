// Stand-in for the ODK analytics SDK: CustomStatEvent, an app-defined event with labels and properties.
package com.tencent.odk.client.service.event;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class CustomStatEvent {

    private final String eventName;
    private final String[] labels;
    private final Properties properties;
    private int priority = 100;

    public CustomStatEvent(Context context, String eventName, String[] labels, Properties properties) {
        this.eventName = eventName;
        this.labels = labels;
        this.properties = properties;
    }

    public static String buildEvent(String eventName, String[] labels, Properties properties) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ei", eventName);
        json.put("ts", System.currentTimeMillis());
        if (labels != null) {
            JSONArray array = new JSONArray();
            for (String label : labels) {
                array.put(label);
            }
            json.put("ar", array);
        }
        if (properties != null) {
            JSONObject kv = new JSONObject();
            for (String key : properties.stringPropertyNames()) {
                kv.put(key, properties.getProperty(key));
            }
            json.put("kv", kv);
        }
        return json.toString();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String build() throws JSONException {
        return buildEvent(eventName, labels, properties);
    }
}
