/*
 * Plays a song in an embedded web page, picked from the launching intent. onCreate reads the
 * intent first and quits when that fails; otherwise it builds the views, attaches the web and bar
 * listeners, then loads mUrl. The page load callbacks keep mCurrUrl and the back/forward buttons
 * of the web bar in step with the page history. Both the bar's back button and the hardware back
 * key move through that history and quit once it is exhausted. onDestroy clears and destroys the
 * web view and sets the field to null, which the lifecycle handlers check for.
 */
package com.tencent.news.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.ui.view.WebBarView;
import com.tencent.news.ui.view.WebLoadingView;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.webview.jsapi.jsapiUtil;

import app.log.upload.UploadLog;
import app.article.meta.NewsConstants;
import app.article.meta.OemConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import com.app.news.util.ThemeSettingsHelper;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;

/**
 * 说明：网页方式播放音乐的页面
 */

public class WebMusicActivity extends AsyncWebviewBaseActivity {

    /**
     * The song id is put in place of the single %s, so a songid of "123" yields a URL ending in
     * songid=123&source=qqnews.
     */
    public static final String baseUrl = "http://data.music.qq.com/playsong.html?songid=%s&source=qqnews";
    public WebBarView mWebBarView;
    public WebLoadingView mWebLoadingView;
    public WebView mWebView;
    public LinearLayout mWebLayout;
    public View mWebViewMask;
    public TitleBarType1 mTitleBar;

    public String mCurrUrl;
    public String mSongId;
    public String mUrl;

    public String mWebPlayUrl;

    public Button mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_music_activity);
        themeSettingsHelper = ThemeSettingsHelper.getInstance();

        //获取传递参数
        if (!getIntentData()) {
            quitActivity();
            return;
        }
        initView();
        initListener();

        // mUrl stays null when the intent carries neither a play URL nor a song id, and the screen
        // then opens without loading anything.
        if (!StringUtils.isEmpty(mUrl)) {
            // Posting the load queues it on the view's message queue, so it runs after onCreate
            // has returned.
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl(ThemeManager.getInstance().addIsnmParam(mUrl));
                }
            });
        }
    }

    /**
     * Returns true whenever an intent exists and its extras can be read, even when both extras are
     * absent. Only a read that throws gives false, and in debug builds that case is rethrown
     * instead.
     */
    private boolean getIntentData() {
        boolean ret = false;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                mSongId = intent.getStringExtra("songid");
                mWebPlayUrl = intent.getStringExtra("webPlayUrl");
                ret = true;
            } catch (Exception ex) {
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException(ex);
                } else {
                    TipsToast2.getInstance().showGatedDefaultTips("数据解析异常");
                    UploadLog.logWarning("WebMusicActivity", "intent数据解析异常", ex);
                }
            }
            // A full play URL wins over a song id; the id is only formatted into baseUrl when no
            // play URL was passed.
            if (!TextUtils.isEmpty(mWebPlayUrl)) {
                mUrl = mWebPlayUrl;
            } else if (!StringUtils.isEmpty(mSongId)) {
                mUrl = String.format(baseUrl, mSongId);
            }
        }
        return ret;
    }

    private void initView() {
        mTitleBar = (TitleBarType1) findViewById(R.id.titlebar);
        mTitleBar.setTitleText(getResources().getString(R.string.play_qqmusic_title));
        mTitleBar.applyStyle();

        mWebLayout = (LinearLayout) findViewById(R.id.weblayout);
        // The web view is built from the application context rather than the activity and then
        // added to the layout by code.
        mWebView = new BaseWebView(getApplicationContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mWebLayout.addView(mWebView);
        
        mWebViewMask = findViewById(R.id.webviewMask);
        mWebBarView = (WebBarView) findViewById(R.id.web_bar);
        mWebLoadingView = (WebLoadingView) findViewById(R.id.loadingView);

        WebSettings webSettings = mWebView.getSettings();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置Web视图是否支持JavaScript(默认false)
        webSettings.setJavaScriptEnabled(true);
        //开启DOMstorage API功能
        webSettings.setDomStorageEnabled(true);
        //是否允许JavaScript打开新窗口（默认false）
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //控制网页中的插件播放
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置用户代理
        String userAgentString = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgentString + " " + NewsConstants.hobbyUserAgent);
        webSettings.setDatabaseEnabled(true);
        // Below API 19 the WebView needs an explicit database path for setDatabaseEnabled to take
        // effect, so the app's "databases" directory is given.
        if (Build.VERSION.SDK_INT < 19) {
            webSettings.setDatabasePath(mWebView.getContext().getDir("databases", 0).getPath());
        }

        // Both buttons start disabled and are only re-enabled by onPageFinished, based on the
        // history at that time.
        mWebBarView.setBtnBackEnable(false);
        mWebBarView.setBtnForwardEnable(false);

        themeSettingsHelper.setViewBackgroundColor(this, mWebViewMask, R.color.web_dialog_webview_mask);
        mWebBarView.applyTheme();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (mWebLoadingView != null) {
            mWebLoadingView.applyBackground();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    private void initListener() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override   //网页加载完毕
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mWebLayout!=null){
                    mWebLayout.setVisibility(View.VISIBLE);
                }
                if (mWebViewMask != null) {
                    mWebViewMask.setVisibility(View.VISIBLE);
                }

                if (mWebLoadingView != null) {
                    mWebLoadingView.setVisibility(View.GONE);
                }

                if (mWebBarView != null) {
                    mWebBarView.setBtnBackEnable(mWebView == null ? false : mWebView.canGoBack());
                    mWebBarView.setBtnForwardEnable(mWebView == null ? false : mWebView.canGoForward());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebPageMonitor.getInstance().onPageStarted(view);
                super.onPageStarted(view, url, favicon);
                // The bundled error page is never stored, so mCurrUrl keeps the last real page.
                // That page is the context passed to jsapiUtil.intercept.
                if (!url.equals("file:///android_asset/error.html")) {
                    mCurrUrl = url;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result from jsapiUtil.intercept means it has handled the URL and the
                // WebView must not navigate; otherwise the WebView loads the URL itself.
                if (jsapiUtil.intercept(url, mCurrUrl)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        mWebBarView.setBtnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });

        mWebBarView.setBtnForwardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });

        mWebBarView.setBtnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null && NetStatusUtils.isConnected()) {
                    // Refresh reloads the starting URL, not the current page, and does nothing
                    // while offline.
                    mWebView.loadUrl(ThemeManager.getInstance().addIsnmParam(mUrl));
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // When OemConfig shows its own download tip, the download is handled there and no
                // viewer is started.
                if (OemConfig.getInstance().showGooglePlayDownloadTip(WebMusicActivity.this, url)) {
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The download URL is handed to whatever app handles ACTION_VIEW; if no app
                    // does, the stack trace is printed and nothing else happens.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Loading about:blank before destroy stops the page, including playing audio. Any
        // exception in the teardown is swallowed so that super.onDestroy still runs.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.loadUrl("about:blank");
                mWebView.reload();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up is consumed without action unless hasKeyDown is set, and clearing it here means
        // one press is handled only once.
        if (!hasKeyDown) {
            return true;
        }
        hasKeyDown = false;
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack()) {
                    // When the error page is showing, back quits the screen instead of returning
                    // to the page that failed.
                    if ("file:///android_asset/error.html".equals(mWebView.getUrl())) {
                        quitActivity();
                    } else {
                        mWebView.goBack();
                    }
                    ret = true;
                } else {
                    quitActivity();
                    ret = true;
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }

        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ClickReporter is told about the event both before and after dispatch, and the second
        // call carries whether the event was handled.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this,event,false,true);
        boolean ret = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this,event,ret,false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().reportConfigChanged(this,newConfig);
    }
}
