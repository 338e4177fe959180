/*
 * A JavaScript-bridge chrome client that adds behaviour tied to an attached activity. Geolocation
 * requests are shown as an allow/deny dialog, JS confirm dialogs are cancelled without being
 * shown, and progress goes to the activity instead of the superclass. Without an activity,
 * geolocation is denied at once and confirm falls back to the superclass. The two-argument
 * constructor also sets the inherited mContext to the same activity.
 */
package com.tencent.news.webview.webchromeclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.tencent.news.webview.AsyncWebviewBaseActivity;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;

import report.api.WebPageMonitor;

/**
 * Custom WebChromeClient
 */
public class CustomWebChromeClient extends JavascriptBridgeChromeClient {

    /**
     * Null when the one-argument constructor is used, which switches geolocation to deny and
     * confirm to superclass handling.
     */
    public AsyncWebviewBaseActivity mActivity;

    public CustomWebChromeClient(Object jsInterface) {
        super(jsInterface);
    }

    public CustomWebChromeClient(Object jsInterface, AsyncWebviewBaseActivity webviewBaseActivity) {
        super(jsInterface);
        mActivity = webviewBaseActivity;
        // Shares the activity as the inherited context so code reading mContext gets the same
        // host.
        mContext = mActivity;

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // With no activity to host a dialog, the request is refused immediately.
        if (mActivity == null) {
            // The last argument false means the answer is not remembered, so the origin is asked
            // again on its next request.
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // With an activity, each confirm is answered as cancelled and true is returned, so no
        // dialog appears and the page's confirm() gets false.
        if (mActivity != null) {
            result.cancel();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Does not call super, so progress reaches only the monitor and the activity.
        WebPageMonitor.getInstance().onProgress(view, newProgress);
        if (mActivity != null) {
            mActivity.onProgressChanged(view, newProgress);
        }
    }
}
