/*
 * Sends a Java result back to a page script. It loads a javascript: URL that calls
 * instanceName.javascriptBridgeCallBack with the callback index and the JSON-encoded arguments.
 * JavascriptBridge creates one for each call that has a function argument and applies it to the
 * method's return value.
 */
package com.tencent.news.webview.jsbridge;

import android.webkit.WebView;

import com.google.gson.Gson;

public class JavascriptCallback {
    // 该格式字符串为javascript Callback签名
    public static final String CALLBACK_JS_FORMAT = "javascript:%s.javascriptBridgeCallBack(%d, %s);";
    // The instance name goes into the script as code, so only a script name is taken.
    public static final String INSTANCE_NAME_PATTERN = "[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*";

    public WebView mWebView;
    public String instanceName;
    public int index;

    public JavascriptCallback(WebView webView, String instanceName, int index) {
        this.mWebView = webView;
        this.instanceName = instanceName;
        this.index = index;
    }

    /**
     * Each argument is serialized by Gson and joined with commas. Example: instanceName "bridge",
     * index 3 and apply("ok") load javascript:bridge.javascriptBridgeCallBack(3, "ok");, and a
     * null return value becomes null.
     */
    public void apply(Object... args) {
        StringBuilder sb = new StringBuilder();// 生成json数组,该数组作为Javascript方法参数
        int arrayNum = args.length;
        Gson gson = new Gson();
        for (int i = 0; i < arrayNum; i++) {
            String arrayValue = gson.toJson(args[i]);// 处理gson
            sb.append(arrayValue);
            if (i < arrayNum - 1) {
                sb.append(",");
            }
        }


        String script = null;
        // Names that are not dotted script identifiers, such as "a;b", are rejected and nothing is
        // loaded; the same happens when there is no WebView.
        if( null != mWebView && null != instanceName
                && instanceName.matches(INSTANCE_NAME_PATTERN)){
            script = String.format(CALLBACK_JS_FORMAT, instanceName, index, sb.toString());
            mWebView.loadUrl(script);
        }

    }
}
