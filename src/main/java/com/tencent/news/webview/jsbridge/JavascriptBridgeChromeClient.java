/*
 * Turns script prompt() calls into bridge calls. Each prompt message goes to JavascriptBridge as a
 * JSON call, and the returned string confirms the prompt, so the script gets it as prompt's return
 * value. Page progress is also reported to WebPageMonitor before the base handling.
 */
package com.tencent.news.webview.jsbridge;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.tencent.news.webview.webchromeclient.BaseWebChromeClient;

import report.api.WebPageMonitor;

/**
 * 实现JavascriptBridge WebChromeClient
 */
public class JavascriptBridgeChromeClient extends BaseWebChromeClient {

    public JavascriptBridge javascriptBridge;

    public JavascriptBridgeChromeClient(Object jsInteractionInterface) {
        javascriptBridge = new JavascriptBridge(jsInteractionInterface);
    }

    public JavascriptBridgeChromeClient(Object jsInteractionInterface, Context context) {
        javascriptBridge = new JavascriptBridge(jsInteractionInterface);
        // This constructor also stores the Context in the base class's mContext.
        this.mContext = context;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        WebPageMonitor.getInstance().onProgressChanged(webView, progress);
        super.onProgressChanged(webView, progress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (null != consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        } else {
            return false;
        }
    }


    /**
     * 将 JS 通过 prompt 发来的调用交给 JavascriptBridge，并把结果返回给页面
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // Every prompt is taken as a bridge call and true is returned, so no prompt dialog
        // appears. resultMsg is null when the answer went through a callback.
        String resultMsg = javascriptBridge.call(view, message, url);
        result.confirm(resultMsg);

        return true;
    }
}
