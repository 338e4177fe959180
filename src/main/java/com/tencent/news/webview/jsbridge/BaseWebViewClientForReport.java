/*
 * WebViewClient that reports errors and timing for page loads of one news item. Each load callback
 * calls the subclass hook first and then a private report step. onPageStarted clears hasError and
 * the error callbacks set it, so onPageFinished reports timing only for loads that had no error.
 * setItem supplies the report id and setCurrUrl the URL for SSL reports; without an item nothing
 * is reported.
 */
package com.tencent.news.webview.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.webview.BaseWebView;

import app.dalmedex.RssReportManager;
import report.api.WebPageMonitor;

/**
 * Base WebViewClient
 */
public abstract class BaseWebViewClientForReport extends JsBridgeWebViewClient {
    public Item mItem;
    public String mCurrUrl;
    public boolean hasError;

    public BaseWebViewClientForReport(Object interfaceObj) {
        super(interfaceObj);
    }

    public void setItem(Item mItem) {
        this.mItem = mItem;
    }

    public void setCurrUrl(String currUrl) {
        mCurrUrl = currUrl;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        doOnPageFinished(webView, url);
        reportOnPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        WebPageMonitor.getInstance().onPageStarted(webView);
        // hasError is cleared on each new load so an error from the previous page does not
        // suppress this page's timing report.
        hasError = false;

        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView appView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(appView, errorCode, description, failingUrl);

        doOnReceivedError(appView, errorCode, description, failingUrl);
        reportOnReceivedError(appView, errorCode, description, failingUrl);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // super is not called, so the default WebViewClient handling, which cancels, is skipped
        // and doOnReceivedSslError alone must proceed or cancel the handler.
        doOnReceivedSslError(webView, sslErrorHandler, sslError);
        reportOnReceivedSslError(webView, sslErrorHandler, sslError);
    }

    // 子类具体实现如下
    public abstract void doOnPageFinished(WebView webview, String url);

    public abstract void doOnReceivedError(WebView appView, int errorCode, String description, String failingUrl);

    public abstract void doOnReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

    // 如下是WebView错误上报统计
    private void reportOnPageFinished(WebView webView, String url) {
        if (mItem == null) {
            return;
        }
        // Timing is sent only for a BaseWebView with no error recorded since onPageStarted.
        if ((webView instanceof BaseWebView) && !hasError) {
            // 不含错误的才上报
            RssReportManager.getInstance().reportH5Timing((BaseWebView) webView, mItem.getReportId(), "1000", "200", url);
        }
    }

    private void reportOnReceivedError(WebView appView, int errorCode, String description, String failingUrl) {
        // The flag is set before the item check, so timing stays suppressed even when no error
        // report can be sent.
        hasError = true;
        if (mItem == null) {
            return;
        }
        String verifyStr;
        // -11 is WebViewClient.ERROR_FAILED_SSL_HANDSHAKE and is reported as 1002, like
        // onReceivedSslError; all other codes are 1001. Example: id 42, code -2, description d and
        // URL u give "42;1001;d;-2;u".
        if (errorCode == -11) {
            verifyStr = "1002";
        } else {
            verifyStr = "1001";
        }
        RssReportManager.getInstance().reportH5Error(mItem.getReportId() + ";" + verifyStr + ";" + description + ";" + errorCode + ";" + failingUrl);
    }


    private void reportOnReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        hasError = true;

        // SSL reports use mCurrUrl, not a failing URL, so nothing is sent until setCurrUrl has
        // been called. The code field is fixed at -11 to match reportOnReceivedError.
        if (mCurrUrl == null) {
            return;
        }
        try {
            String st = sslError == null ? "SSL ERROR" : sslError.toString();

            if (mItem == null) {
                return;
            }
            RssReportManager.getInstance().reportH5Error(mItem.getReportId() + ";1002;"
                    + st + ";-11;" + mCurrUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
