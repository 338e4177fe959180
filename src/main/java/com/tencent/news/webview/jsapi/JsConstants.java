/*
 * Holds two URL scheme prefixes as shared string constants.
 */
package com.tencent.news.webview.jsapi;

public class JsConstants {
    public static final String HOBBY_SCHEME = "qqnewshobby://";

    public static final String WEIXIN_SCHEME = "weixin://";
}
