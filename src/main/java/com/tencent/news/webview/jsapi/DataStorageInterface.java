/*
 * Gives page JavaScript two kinds of storage: a single name/value pair held in this object's
 * fields, which lasts only as long as the object, and keyed string storage passed through to
 * DataSp. The pair's methods never touch DataSp, and the keyed methods never touch the pair.
 */
package com.tencent.news.webview.jsapi;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.prefs.DataSp;

public class DataStorageInterface {

    /**
     * Until a page calls a setter, the name reads back as readName and the value as 0.
     */
    public String readName = "readName";

    public String readValue = "0";

    public DataStorageInterface(Context context) {
    }

    @JavascriptInterface
    public void setReadName(String readName) {
        this.readName = readName;
    }

    @JavascriptInterface
    public void setReadValue(String readValue) {
        this.readValue = readValue;
    }

    @JavascriptInterface
    public void setValue(String name, String value) {
        this.readName = name;
        this.readValue = value;
    }

    @JavascriptInterface
    public String getReadName() {
        return readName;
    }

    @JavascriptInterface
    public String getReadValue() {
        return readValue;
    }

    @JavascriptInterface
    public void clear(String key) {
        // A null key clears every entry in DataSp, not just one.
        if (key != null) {
            DataSp.removeData(key);
        } else {
            DataSp.clearData();
        }
    }

    @JavascriptInterface
    public String get(String key) {
        String result = null;
        if (key != null) {
            result = DataSp.getData(key);
        }
        return result;
    }

    @JavascriptInterface
    public void set(String key, String value) {
        // Writes with a null key or a null value are dropped without notice.
        if (key != null && value != null) {
           DataSp.putData(key, value);
        }
    }

}
