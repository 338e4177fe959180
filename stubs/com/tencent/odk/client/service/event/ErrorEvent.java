// Stand-in for the ODK analytics SDK: ErrorEvent, a crash, caught exception or error message as an event.
package com.tencent.odk.client.service.event;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent {

    private final ErrorType type;
    private final String message;
    private final Throwable throwable;
    private final Thread thread;

    public ErrorEvent(Context context, ErrorType type, String message, Throwable throwable, Thread thread) {
        this.type = type;
        this.message = message;
        this.throwable = throwable;
        this.thread = thread;
    }

    public int getPriority() {
        return 100;
    }

    public String build() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type.name());
        json.put("ts", System.currentTimeMillis());
        json.put("msg", message);
        if (throwable != null) {
            json.put("stack", Log.getStackTraceString(throwable));
        }
        if (thread != null) {
            json.put("thread", thread.getName());
        }
        return json.toString();
    }
}
