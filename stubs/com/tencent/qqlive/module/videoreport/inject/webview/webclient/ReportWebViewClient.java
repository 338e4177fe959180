// Stand-in for the page-reporting SDK's (videoreport) web view client; it reports nothing, so it is the plain WebViewClient.
package com.tencent.qqlive.module.videoreport.inject.webview.webclient;

import android.webkit.WebViewClient;

public class ReportWebViewClient extends WebViewClient {

    public ReportWebViewClient() {
        super();
    }
}
