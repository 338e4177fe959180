/*
 * Holds the result of a bridge call in public fields and serializes them with Gson in
 * getCallbackString, so each field name becomes a JSON key. The int constructor converts the code
 * to text, so 0 becomes "0". The three-argument form leaves type as "". All constructors set
 * response to "" and store the caller's name in method.
 */
package com.tencent.news.webview.jsbridge;

import com.google.gson.Gson;

import app.annotation.RuntimeTypeMarker;

import java.io.Serializable;

@RuntimeTypeMarker
public class JsCallback implements Serializable {
    public static final long serialVersionUID = -8850377379410039521L;
    public String errCode;
    public String errStr;
    public Object response;
    public String method = "";
    public String type = "";

    public JsCallback(int errcode, String errStr, String method) {
        this("" + errcode, errStr, method);
    }

    public JsCallback(String errCode, String errStr, String callname) {
        this.errCode = "0";
        this.errStr = "";
        this.response = "";
        this.errStr = errStr;
        this.errCode = errCode;
        this.response = "";
        this.method = callname;
    }

    public JsCallback(String errCode, String errStr, String type, String callname) {
        this.errCode = "0";
        this.errStr = "";
        this.response = "";
        this.errStr = errStr;
        this.errCode = errCode;
        this.type = type;
        this.method = callname;
    }

    public String getCallbackString() {
        return new Gson().toJson(this);
    }
}
