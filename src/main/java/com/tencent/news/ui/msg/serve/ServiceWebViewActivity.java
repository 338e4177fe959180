/*
 * Shows a customer service chat page inside a web view. onCreate sets the layout, wires the title
 * bar and a simulated progress bar, configures the web view and its client, then loads the fixed
 * service address. The client keeps each navigation inside this web view and starts or stops the
 * progress simulator as pages start, finish or fail. The title bar's back button walks web history
 * before closing, onDestroy tears the web view down, and touch and configuration events are passed
 * to the click reporter.
 */
package com.tencent.news.ui.msg.serve;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tencent.news.R;
import com.tencent.news.ui.view.titlebar.WebTitleBar;
import com.tencent.news.webview.AsyncWebviewBaseActivity;
import com.tencent.news.webview.BaseWebView;

import app.media.player.ProgressBarSimulator;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;
import com.tencent.qqlive.module.videoreport.inject.webview.webclient.ReportWebViewClient;

public class ServiceWebViewActivity extends AsyncWebviewBaseActivity {

    public static final String serviceUrl = "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_SERVICE_SIGN";
    public BaseWebView webView;
    public ProgressBarSimulator mProgressBarSimulator;
    public WebTitleBar webTitleBar;

    /**
     * Must run after setContentView because it looks up views in the inflated layout, and it must
     * assign webView before initWebView reads it.
     */
    private void initView() {
        webTitleBar = (WebTitleBar) findViewById(R.id.view_cs_title_bar);
        webView = (BaseWebView) findViewById(R.id.webview_cms);
        webTitleBar.setTitleText(getString(R.string.msg_serve));
        webTitleBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first steps through pages visited inside the web view and closes the
                // activity only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // The simulator exists before initWebView attaches the client that starts and stops it.
        mProgressBarSimulator = new ProgressBarSimulator((ProgressBar) findViewById(R.id.pb_refresh));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting(){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

    }

    private void initWebView(){
        webView.setWebViewClient(new ReportWebViewClient());
        initWebSetting();

        webView.setWebViewClient(new ReportWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // 自己处理这个，否则会调起其他页面
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed load stops the simulated progress, the same as a finished load does.
                if (mProgressBarSimulator != null) {
                    mProgressBarSimulator.stop();
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The page start is recorded with the monitor before the progress simulator
                // starts.
                WebPageMonitor.getInstance().recordPageStarted(view);
                if (mProgressBarSimulator != null) {
                    mProgressBarSimulator.start();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressBarSimulator != null) {
                    mProgressBarSimulator.stop();
                }
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_customer_service);
        initView();
        // Runs after initView because it reads webView, and before loadUrl so the settings and
        // client apply to the first page load.
        initWebView();
        webView.loadUrl(serviceUrl);
    }



    @Override
    public void onDestroy() {
        //释放webview, 避免内存泄漏
        if (webView != null) {
            // The view is cleared, removed from its parent and then destroyed. Any exception here
            // is swallowed, so super.onDestroy still runs.
            try {
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            } catch (Exception e) {}
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The reporter sees each event twice: before dispatch with consumed set to false, and
        // after dispatch with the real consumed result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean _isTouchEventConsump=super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, _isTouchEventConsump, false);
        return _isTouchEventConsump;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration change reaches the reporter only after the superclass has handled it.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
