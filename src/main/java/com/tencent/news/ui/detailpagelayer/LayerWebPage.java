/*
 * Hosts a WebView for a half-screen layer, stacking a loading overlay and a lazily created error
 * overlay above it in one frame. The constructor configures the WebView, starts it in software
 * rendering and syncs login cookies. loadUrl then drives the LayerWebViewClient callbacks, which
 * toggle the overlays, unblock images and switch to hardware rendering once a page finishes. The
 * interceptTouch flag is shared by those callbacks and onInterceptTouchEvent; it keeps touches
 * from the page while it loads and releases them on finish or error.
 */
package com.tencent.news.ui.detailpagelayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.news.webview.jsbridge.JsBridgeWebViewClient;

import app.article.meta.NewsConstants;
import app.util.ThemeManager;
import app.user.session.UserInfoManager;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * 半层混合页面
 */
public class LayerWebPage extends FrameLayout {
    /**
     * 请求的URL
     */
    public String url;
    /**
     * 当前正在浏览的URL，被WebView进行跳转后url的值与currentUrl的值可能不一样了
     */
    public String currentUrl;

    /**
     * 开始加载时的显示的视图
     */
    public FrameLayout loadingLayout;
    /**
     * 加载失败显示的视图
     */
    public ViewGroup errorLayout;
    /**
     * 显示混合页面的控件
     */
    public WebView webView;
    /**
     * 拦截触摸事件
     */
    public boolean interceptTouch = true;

    /**
     * Cached theme flag, so that updateNightMode can tell whether the theme really changed before
     * reloading.
     */
    public boolean nightMode = false;

    public LayerWebPage(Context context) {
        super(context);

        webView = new BaseWebView(context);
        // The host context must be an Activity, because configureWebView casts getContext() to one
        // for the JavaScript interface.
        configureWebView(webView);
        // 设置默认是软件渲染
        setSoftWareRender();
        // Runs before any loadUrl, so a logged-in user's cookies are already synced for the first
        // request.
        syncUserInfo();
        addView(webView, -1, -1);

        // Added after the WebView, so the loading overlay draws on top of the page from the start.
        createLoadingLayout(context);

        nightMode = ThemeManager.getInstance().usesAlternateTheme();

        if (nightMode) {
            webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
        }
    }

    /**
     * 显示错误页
     */
    private void showError() {
        // Created on the first failure only; later failures reuse the same overlay.
        if (errorLayout == null) {
            createErrorLayout();
        }
        errorLayout.setVisibility(VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // 在错误页，直接不拦截触摸事件
        interceptTouch = false;
    }

    private void syncUserInfo() {
        try {
            UserInfo uinfo = UserInfoManager.getUserInfo();
            // Cookies are synced only when the main account is available; any Exception or Error
            // is swallowed so construction never fails here.
            if (uinfo != null && uinfo.isMainAvailable()) {
                UserInfoManager.syncCookies(getContext());
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptTouch is true, the frame consumes every touch and the WebView underneath
        // gets none; otherwise the normal ViewGroup decision applies.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置硬件渲染
     */
    public void setHardWareRender() {
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * 设置软件渲染
     */
    public void setSoftWareRender() {
        if (webView != null) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 设置将加载的url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置WebView的固定高度
     */
    public void setWebViewFixedHeight(int height) {
        if (webView != null) {
            // The params come from addView in the constructor as match-parent FrameLayout params;
            // if they are null, the height is left unchanged.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
            if (params != null) {
                params.height = height;
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * 渐出 loading layer
     */
    private void fadeOutLoadingLayer() {
        if (loadingLayout != null) {
            // The view is hidden at once, and then a 500 ms alpha animation from 1.0 to 0.0 is
            // started on it.
            loadingLayout.setVisibility(View.GONE);

            AlphaAnimation alphaAniation = new AlphaAnimation(1.0f, 0.0f);
            alphaAniation.setDuration(500);

            loadingLayout.startAnimation(alphaAniation);
        }

    }

    /**
     * 显示加载的 layer
     */
    private void showLoadingLayer() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 创建错误页
     */
    private void createErrorLayout() {
        Context context = getContext();
        errorLayout = new FrameLayout(context);
        // The wrapper fills the page, so a tap anywhere retries. The inflated view sits at the
        // bottom with wrap-content height.
        View errorView = LayoutInflater.from(context).inflate(R.layout.load_error_layout, errorLayout, false);
        ThemeManager.getInstance().setViewBackgroundColor(Application.getInstance(),
                errorView, R.color.loading_tips_bg_color);
        errorLayout.addView(errorView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示加载浮层
                showLoadingLayer();
                // 重新加载页面
                loadUrl(url);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Added last, so it lies above both the WebView and the loading overlay.
        addView(errorLayout, -1, -1);
    }

    /**
     * 创建开始加载视图
     */
    private void createLoadingLayout(Context context) {
        loadingLayout = new LayerLoadingLayout(context);
        ThemeManager.getInstance().setViewBackgroundColor(context, loadingLayout, R.color.timeline_home_bg_color);
        addView(loadingLayout, -1, -1);
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                // Detached before destroy. The field is then nulled, and the null checks in the
                // other methods and callbacks skip their work afterwards.
                removeView(webView);

                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重新加载URL
     */
    public void reloadUrl() {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * 设置WebView
     */
    public void configureWebView(WebView webView) {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            // 默认不加载图片
            webView.getSettings().setBlockNetworkImage(true);
            // 设置插件可用
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUserAgentString(
                    webView.getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);

            // 关闭保存密码提醒,消除程序中的错误异常提示
            if (Build.VERSION.SDK_INT < 18) {
                try {
                    webView.getSettings().setSavePassword(false);
                } catch (Throwable e) {
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat, web databases are stored in the app's private "databases"
                // directory (mode 0 is MODE_PRIVATE).
                String database = webView.getContext().getDir("databases", 0).getPath();
                webView.getSettings().setDatabasePath(database);
            }

            // The client is built with a null bridge object.
            webView.setWebViewClient(new LayerWebViewClient(null));

            HalfPageJsApiAdapter jsapiAdapter = new HalfPageJsApiAdapter(this, (Activity) getContext());
            // The chrome client routes page JavaScript through this script interface to the
            // half-page adapter, both bound to the hosting activity.
            H5JsApiScriptInterface mWebScriptInterface = new H5JsApiScriptInterface((Activity) getContext(), this.webView, jsapiAdapter);

            if (getContext() instanceof BaseActivity) {
                mWebScriptInterface.setShareDialog(((BaseActivity) getContext()).getShareDialog());
            }
            webView.setWebChromeClient(new JavascriptBridgeChromeClient(mWebScriptInterface));
        }
    }

    /**
     * 加载URL
     */
    public void loadUrl(String u) {
        // Stored even when offline, so the error overlay's retry and reloadUrl still have the
        // requested address.
        url = u;
        // 无网络时延迟显示错误页
        if (!NetStatusUtils.isConnected()) {
            // With no network, nothing is loaded; showError runs on the UI thread 100 ms later and
            // stops touch interception.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    showError();
                }
            }, 100);
        } else {
            if (webView != null && !TextUtils.isEmpty(u)) {
                // Only the theme-adjusted address goes to currentUrl and the WebView, while url
                // keeps the raw value, so each reload applies the current theme afresh.
                u = ThemeManager.getInstance().addIsnmParam(u);
                currentUrl = u;

                webView.loadUrl(u);
            }
        }
    }

    /**
     * WebView的WebViewClient实现
     */
    public class LayerWebViewClient extends JsBridgeWebViewClient {
        public LayerWebViewClient(Object jsBridge) {
            super(jsBridge);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 是否拦截url
            if (jsapiUtil.intercept(url, currentUrl)) {
                return true;
            }

            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Only http and https failures swap in the bundled error page; other schemes keep
            // their content. The error overlay is shown in every case.
            if (webView != null && failingUrl != null && failingUrl.startsWith("http")) {
                webView.loadUrl("file:///android_asset/error.html");
            }
            fadeOutLoadingLayer();
            // 收到错误信号，不再拦截触摸事件
            interceptTouch = false;
            // 显示错误浮层
            showError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPageMonitor.getInstance().recordPageStart(view);

            super.onPageStarted(view, url, favicon);
            // The bundled error page is not counted as a navigation. Returning here keeps
            // currentUrl and leaves visible the error overlay that onReceivedError showed.
            if (url.equalsIgnoreCase("file:///android_asset/error.html")) {
                return;
            }
            currentUrl = url;

            // 隐藏错误浮层，如果错误浮层不为null
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            // 显示加载浮层，如果加载浮层不为null
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // 开始加载，进行拦截
            interceptTouch = true;
        }

        /**
         * 加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView != null) {
                webView.getSettings().setBlockNetworkImage(false);
            }
            fadeOutLoadingLayer();
            // 加载结束，不再进行拦截
            interceptTouch = false;
            // 延迟切换为硬件渲染
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    setHardWareRender();
                }
            }, 10);
        }
    }

    /**
     * 根据模式，去刷新
     */
    public void updateNightMode() {
        boolean tmpNightMode = ThemeManager.getInstance().usesAlternateTheme();
        // Returns early when the flag is unchanged, so repeated calls cause no reload.
        if (tmpNightMode == nightMode) {
            return;
        } else {
            nightMode = tmpNightMode;
        }
        if (webView != null) {
            if (nightMode) {
                webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
            } else {
                webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
            }

            // The reload runs after the flag is updated; loadUrl reapplies the theme parameter, so
            // the page is requested again for the new theme.
            reloadUrl();
        }

        if (loadingLayout != null) {
            // The loading overlay is re-themed even when the WebView has already been destroyed.
            ThemeManager.getInstance().setViewBackgroundColor(getContext(), loadingLayout, R.color.timeline_home_bg_color);
        }
    }

}
