/*
 * Wraps NetworkRequester for the beacon channel. init gives it the application context, the debug
 * switch and APP_KEY. reportEvent converts a Properties object to a string map and sends it under
 * the given event id.
 */
package app.report.options;

import android.content.Context;

import app.beacon.NetworkRequester;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 灯塔上报配置
 */
public class BeaconReportOptions {
    public static final String TAG = "TVKPlayer[BeaconReportOptions.java]";

    // 灯塔上报使用的AppKey
    public static final String APP_KEY = "YOUR_BEACON_APP_KEY";

    public static void init(Context context, boolean debug) {
        NetworkRequester.setContext(context.getApplicationContext());
        NetworkRequester.setDebugEnabled(debug, false);
        NetworkRequester.setAppId(APP_KEY);
    }

    public static void reportEvent(Context context, String eventId, Properties properties) {
        NetworkRequester.sendEvent(eventId, true, -1L, -1L, toMap(properties), true, false);
    }

    /**
     * Every key and value is converted with toString, and a null value becomes an empty string.
     * Keys whose strings are equal collapse into one entry, with the later entry winning.
     */
    public static Map<String, String> toMap(Properties properties) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator iter = properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();

            if (val == null) {
                map.put(key.toString(), "");
            } else {
                map.put(key.toString(), val.toString());
            }
        }
        return map;
    }
}
