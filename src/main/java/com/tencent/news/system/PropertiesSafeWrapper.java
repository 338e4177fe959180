/*
 * A Properties map that refuses null keys and stores null values as empty strings instead of
 * throwing, logging each case and printing a stack trace in debug builds. The bulk entry points
 * (the Hashtable constructor, putAll and mergeFrom) go through the overridden put, so they follow
 * the same rules. The non-empty helpers filter out empty keys and values before storing.
 */
package com.tencent.news.system;

import android.text.TextUtils;

import app.util.AppLog;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class PropertiesSafeWrapper extends Properties {

    public PropertiesSafeWrapper() {
        super();
    }

    public PropertiesSafeWrapper(Hashtable<Object, Object> hashtable) {
        // A null or empty table leaves the map empty.
        if (hashtable != null && hashtable.size() > 0) {
            this.putAll(hashtable);
        }
    }

    /**
     * 只保存非空键值对
     */
    public PropertiesSafeWrapper putIfNotEmpty(String key, String value) {
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            this.put(key, value);
        }
        // Returns this so calls can be chained, e.g. putIfNotEmpty("a", "1").putIfNotEmpty("b",
        // "") stores only a.
        return this;
    }

    /**
     * 只保存非空键值对
     */
    public void putAllNonEmpty(Map<String, String> sp) {
        for (Map.Entry<String, String> entry : sp.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                this.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String getProperty(String name) {
        if (name == null) {
            AppLog.error("PropertiesSafeWrapper", "Null Properties: [name] is null when getProperty()");
            if (MobileUtil.isDebugMode()) {
                new Exception().printStackTrace();
            }

            // A null name gives an empty string rather than null.
            return "";
        }
        return super.getProperty(name);
    }

    @Override
    public String getProperty(String name, String defaultValue) {
        if (name == null) {
            AppLog.error("PropertiesSafeWrapper", "Null Properties: [name] is null when getProperty()");
            if (MobileUtil.isDebugMode()) {
                new Exception().printStackTrace();
            }

            // A null name gives an empty string, not defaultValue.
            return "";
        }
        return super.getProperty(name, defaultValue);
    }

    @Override
    public synchronized Object put(Object key, Object value) {
        if (key == null) {
            AppLog.error("PropertiesSafeWrapper", "Null Properties: [key] is null when put()");
            if (MobileUtil.isDebugMode()) {
                new Exception().printStackTrace();
            }

            // A null key stores nothing and returns null, the same result as a key with no
            // previous value.
            return null;
        }
        if (value == null) {
            AppLog.error("PropertiesSafeWrapper", "Null Properties: [value] is null when put()" + key);
            if (MobileUtil.isDebugMode()) {
                new Exception().printStackTrace();
            }

            // A null value is stored as an empty string, so a later get on that key returns "" and
            // not null.
            value = "";
        }
        Object resultObj = null;
        // Any exception from the underlying put is logged and swallowed, and the result is then
        // null.
        try {
            resultObj = super.put(key, value);
        } catch (Exception e) {
            AppLog.info("error when hashtable#put", e.getMessage());
        }
        return resultObj;
    }

    /**
     * Goes through put() for each entry, so null keys and values are handled as there; the JVM's
     * Properties.putAll would store into its map directly and throw on a null value.
     */
    @Override
    public synchronized void putAll(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object setProperty(String name, String value) {
        if (name == null) {
            AppLog.error("PropertiesSafeWrapper", "Null Properties: [name] is null when setProperty()");
            if (MobileUtil.isDebugMode()) {
                new Exception().printStackTrace();
            }
            return null;
        }
        if (value == null) {
            AppLog.error("PropertiesSafeWrapper", "Null Properties: [value] is null when setProperty()");
            if (MobileUtil.isDebugMode()) {
                new Exception().printStackTrace();
            }
            // As in put, a null value becomes an empty string before it is stored.
            value = "";
        }
        return super.setProperty(name, value);
    }

    /**
     * Adds all the given properties to these.
     */
    public void mergeFrom(Map<?, ?> other) {
        // Same as putAll, so null keys are skipped and null values become empty strings.
        putAll(other);
    }
}
