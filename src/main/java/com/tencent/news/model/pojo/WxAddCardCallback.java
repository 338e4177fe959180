/*
 * Carries a web-view bridge callback result: the code, message and callback name are passed to
 * JsCallback, and the card list string is kept in WXCardList.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.webview.jsbridge.JsCallback;

import app.annotation.RuntimeTypeMarker;

@RuntimeTypeMarker
public class WxAddCardCallback extends JsCallback {
    public static final long serialVersionUID = -954447019797853243L;

    public String WXCardList;

    public WxAddCardCallback(int code, String msg, String callback, String cardlist) {
        super(code, msg, callback);
        WXCardList = cardlist;
    }
}
