// Stand-in for the ODK analytics SDK: StatUtils, its helpers. No traffic is counted, so the flow
// figures are 0.
package com.tencent.odk.client.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public final class StatUtils {

    private StatUtils() {
    }

    public static long nanosToMillis(long nanos) {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    public static String toJson(JSONObject json, int indent) {
        if (json == null) {
            return "{}";
        }
        if (indent <= 0) {
            return json.toString();
        }
        try {
            return json.toString(indent);
        } catch (JSONException e) {
            return json.toString();
        }
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The file a batch of eventCount events is written to, under the app's cache folder.
     */
    public static String getFilePath(Context context, int eventCount) {
        File dir = new File(context.getCacheDir(), "odk");
        return new File(dir, "events_" + eventCount + "_" + System.nanoTime()).getAbsolutePath();
    }

    public static long getMobileFlow(Context context) {
        return 0;
    }

    public static long getWifiFlow(Context context) {
        return 0;
    }
}
