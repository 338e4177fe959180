/*
 * Builds a string-to-string parameter map for reports through chainable adds. Every typed overload
 * turns its value into text with String.valueOf and funnels into the String overload, which skips
 * empty keys and normalises null values.
 */
package com.tencent.news.boss;

import android.text.TextUtils;

import app.netutil.StringUtils;

import java.util.HashMap;

public class ReportInfo extends HashMap<String, String> {
    public ReportInfo addInfo(String key, byte value) {
        return addInfo(key, String.valueOf(value));
    }

    public ReportInfo addInfo(String key, short value) {
        return addInfo(key, String.valueOf(value));
    }

    public ReportInfo addInfo(String key, char value) {
        return addInfo(key, String.valueOf(value));
    }

    public ReportInfo addInfo(String key, int i) {
        return addInfo(key, String.valueOf(i));
    }

    public ReportInfo addInfo(String key, float value) {
        return addInfo(key, String.valueOf(value));
    }

    public ReportInfo addInfo(String key, long value) {
        return addInfo(key, String.valueOf(value));
    }

    public ReportInfo addInfo(String key, Object value) {
        return addInfo(key, String.valueOf(value));
    }

    /**
     * Entries with a null or empty key are dropped silently, and this is still returned so chains
     * keep going. A literal null argument resolves to this overload, while a null passed as Object
     * becomes the text "null" through String.valueOf.
     */
    public ReportInfo addInfo(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            super.put(key, StringUtils.nullToEmpty(value));
        }
        return this;
    }

    /**
     * Copies entries directly with putAll, so the key and value checks of addInfo do not apply; a
     * null argument is ignored.
     */
    public ReportInfo addAll(ReportInfo reportInfo) {
        if (reportInfo != null) {
            super.putAll(reportInfo);
        }
        return this;
    }
}
