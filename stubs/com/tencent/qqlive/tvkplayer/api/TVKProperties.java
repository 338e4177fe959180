/* Stand-in for the TVK video player SDK (not served by any registry): a report's key/value pairs, kept in java.util.Properties as strings. */
package com.tencent.qqlive.tvkplayer.api;

import java.util.Properties;

public class TVKProperties {

    private final Properties properties = new Properties();

    public TVKProperties() {
    }

    public TVKProperties(Properties source) {
        if (source != null) {
            properties.putAll(source);
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public void put(String key, String value) {
        if (key != null) {
            properties.put(key, value == null ? "" : value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        put(key, value == null ? "" : String.valueOf(value));
    }

    public void putAll(TVKProperties other) {
        if (other != null) {
            properties.putAll(other.properties);
        }
    }

    public boolean has(String key) {
        return key != null && properties.containsKey(key);
    }

    public void remove(String key) {
        if (key != null) {
            properties.remove(key);
        }
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
