// Stand-in for the page-reporting SDK (videoreport): DtWebView, a WebView the SDK bridges into its
// page reports. No reports are made, so it is the plain WebView.
package com.tencent.qqlive.module.videoreport.inject.webview.dtwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DtWebView extends WebView {

    public DtWebView(Context context) {
        super(context);
    }

    public DtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    public DtWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }
}
