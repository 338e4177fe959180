/*
 * Hosts an H5 web cell inside a list row: a FrameLayout that stacks a JavaScript-enabled web view
 * under a full-size mask button, sizes and shows the row, and passes events between native code
 * and the page. Callers fill in Params, whose apply or build hands the values to bindParams, then
 * call loadUrl, which decorates the address with buildUrl, and showWebCell2 or expandCell to grow
 * the row to cellHeight. The page calls back through CellScriptInterface (ready, error, UI change,
 * data queries), and those calls reach the CellListener. Native changes such as login state and
 * page finish go to the page as webCellManager calls built by dispatchJsEvent. AspectRatioCallback
 * can replace cellHeight from the page's aspect ratio, and destroyWebView tears the web view down
 * and ends the login subscription.
 */
package com.tencent.news.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.news.webview.jsbridge.JsBridgeWebViewClient;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.log.upload.UploadLog;
import app.launch.source.LaunchState;
import app.timeline.PerfTracer;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import lib.news.core.webcell.url.WebCellUrlReplacer;
import h5cell.H5CellReporter;
import app.debug.bucket.DebugTools;
import app.net.config.RequestHelper;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import app.user.session.LoginDispatcher;
import app.article.meta.NewsConstants;

import org.json.JSONObject;

public class WebViewForCell extends FrameLayout {

    /**
     * Tag for this view's info and debug log lines; the web view client and script interface log
     * under other tags.
     */
    public static final String LOG_TAG = "H5Cellwebviewforcell_";
    public BaseWebView webView;
    /**
     * 承载本cell的view
     */
    @Nullable
    public View cellView;
    /**
     * 是否销毁了
     */
    public boolean destroyed;
    /**
     * 遮罩按钮
     */
    public Button maskButton;
    /**
     * 是否已按宽高比计算过高度
     */
    public boolean hasAdjustedHeight;
    /**
     * Width the aspect-ratio height is computed against; zero or less makes AspectRatioCallback
     * fall back to the screen width. bindParams copies it from Params.
     */
    public int containerWidth;
    public CellListener listener;
    public Params params;
    /**
     * A nonzero value makes onPageFinished call setWebBackground with this colour once a page has
     * loaded; zero skips the call.
     */
    public int backgroundColor = 0;
    /**
     * bindParams fills it from the item's article type, and it is appended to the "h5cell_" tag
     * when page errors are logged.
     */
    public String articleType = "";
    /**
     * Item shown by this cell; hasCellListItem and the reporter calls read it, and bindParams
     * stops early when it is null or has an empty id.
     */
    @Nullable
    public Item item;
    /**
     * When true, showWebCell2 waits 500 ms and expandCell animates the height up from zero;
     * bindParams overwrites it from Params.
     */
    public boolean animated = true;
    /**
     * 自定义wev cell的界面
     */
    public View customView;
    public String channel;
    /**
     * When true, buildUrl adds a "time" parameter holding the current millisecond clock, so each
     * load gets a different address.
     */
    public boolean needTimestamp;
    public boolean hasWebCellError;
    /**
     * evaluateJs runs a script only while this is true and loading is false; onWebCellReady
     * reports load time only while it is still false, and destroyWebView clears it.
     */
    public boolean cellReady = false;
    /**
     * Both onReceivedError overloads clear it; evaluateJs drops scripts while it is true.
     */
    public boolean loading = false;
    /**
     * Target row height in pixels that expandCell grows to; bindParams derives it from padding and
     * margins, and AspectRatioCallback replaces it from the page's aspect ratio.
     */
    public int cellHeight;
    /**
     * Body of the last data-query reply, kept here so the runnable posted to the UI thread can
     * pass it to the page's callback.
     */
    public String queryParams = null;
    /**
     * 是否隐藏
     */
    public boolean hidden = false;
    /**
     * loadUrl sets it when a load starts; onWebCellReady reports the time from here to the ready
     * call.
     */
    public long loadStartTime;
    /**
     * registerLoginListener creates it at most once, and destroyWebView releases it.
     */
    public LoginListener loginListener = null;
    /**
     * Decorated address of the last load; shouldOverrideUrlLoading passes it to
     * jsapiUtil.intercept as the current page.
     */
    public String loadedUrl = "";
    @CellType2
    public int cellType = CellType2.MODE_NORMAL;
    /**
     * Two separate interfaces: one goes to the chrome client and one to the web view client. Both
     * write to this view's shared fields, and destroyWebView drops them.
     */
    public CellScriptInterface chromeScriptInterface;
    public CellScriptInterface clientScriptInterface;
    public LoadCallback loadCallback;

    /**
     * Each constructor runs init, so the web view and the mask exist as soon as the view is built.
     */
    public WebViewForCell(Context context) {
        super(context);
        init();
    }

    public WebViewForCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public WebViewForCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(CellListener listener) {
        this.listener = listener;
    }

    public void setCellReady(boolean cellReady) {
        this.cellReady = cellReady;
    }

    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    /**
     * Colour 0 is fully transparent, so the background of this view or of the row shows through
     * the page.
     */
    public void setBackgroundTransparent() {
        if (webView != null) {
            webView.setBackgroundColor(0);
        }
    }

    public void setHasWebCellError(boolean hasWebCellError) {
        this.hasWebCellError = hasWebCellError;
    }

    /**
     * 初始化子view
     */
    private void init() {

        initViews();
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // Only the first call builds the web view; later calls do nothing until destroyWebView
        // sets the field back to null.
        if (webView == null) {
            webView = new BaseWebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);

            // The script interfaces get the Activity only when the context is one; otherwise they
            // receive null.
            Activity mActivity = getContext() instanceof Activity ? (Activity) getContext() : null;
            chromeScriptInterface = new CellScriptInterface(mActivity, webView);
            clientScriptInterface = new CellScriptInterface(mActivity, webView);
            webView.setWebChromeClient(new CellChromeClient(chromeScriptInterface));
            webView.setWebViewClient(new CellWebViewClient(clientScriptInterface));

            //使用软件层绘制
            if (useSoftwareLayer()) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            String userAgent = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(userAgent + " " + NewsConstants.hobbyUserAgent);
            webView.setPadding(0, 0, 0, 0);
            LayoutParams lpFF = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT
            );
            webView.setLayoutParams(lpFF);
            // Registers the callback that receives the page's aspect ratio and side-padding hint;
            // see AspectRatioCallback.
            webView.setOnAdjustSizeJsCallBack(new AspectRatioCallback());

            // The web view is added before the mask button, so in this FrameLayout the mask draws
            // above the page and gets touches first.
            WebViewForCell.this.addView(webView);
        }
    }

    /**
     * 重置按钮的皮肤
     */
    public void resetMaskSkin() {
        refreshMaskSkin(false);
    }

    /**
     * 刷新mask（需要是资源）
     */
    public void refreshMaskSkin(Boolean needReport) {
        // Re-applies the normal mask drawable through ThemeManager; nothing happens if the mask
        // was never created.
        if (maskButton != null) {
            ThemeManager.getInstance().setViewBackgroundResource(getContext(), maskButton, R.drawable.mmaskforclick_normal);
        }
    }

    /**
     * 是否还没有分配webView
     */
    public boolean hasNoWebView() {
        return null == webView;
    }

    /**
     * 设置WebView是否启用dom storage
     *
     * @param enabled
     */
    public void setDomStorageEnabled(boolean enabled) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setDomStorageEnabled(enabled);
    }


    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isCellReady() {
        return cellReady;
    }

    /**
     * 初始化WebView和遮罩按钮
     */
    private void initViews() {
        // Order matters: the web view is added first and the mask second, so the mask covers the
        // page.
        initWebView();
        ensureMaskButton();
    }

    /**
     * 初始化遮罩按钮
     */
    private void ensureMaskButton() {
        // Created only once. After hideMaskButton takes it out of the layout the field stays set,
        // so this never adds it back.
        if (null == maskButton) {
            maskButton = new Button(getContext());
            FrameLayout.LayoutParams lpFF = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT
            );
            maskButton.setLayoutParams(lpFF);
            addView(maskButton);
        }
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // Without a cellListItem on the item the listener is ignored and not stored, so a later
        // bindParams does not attach it.
        if (!hasCellListItem()) {
            return;
        }
        // The listener goes on both children because the mask takes taps while present, and the
        // web view takes them once the mask is hidden.
        if (maskButton != null) {
            maskButton.setOnClickListener(l);
        }
        if (webView != null) {
            webView.setOnClickListener(l);
        }
    }

    /**
     * 第一个cellContent是否带有cellListItem
     */
    public boolean hasCellListItem() {
        // True only when the item, its cellContent array, a first element and that element's
        // cellListItem all exist; an empty array gives false.
        boolean can = item != null && item.cellContent != null && item.cellContent.length > 0 && item.cellContent[0].cellListItem != null;
        return can;
    }

    public void setWebBackground(int bgColor) {

    }

    /**
     * Always true here, so initWebView always switches the web view to a software layer.
     */
    public boolean useSoftwareLayer() {
        return true;
    }

    /**
     * 展示WebCell
     */
    public void showWebCell2() {
        UploadLog.logInfo(LOG_TAG, "showWebCell()");

        PerfTracer.start("loadData");

        // Delay in milliseconds before expandCell runs on the UI thread: 500 when animated, 0
        // otherwise.
        int delay = animated ? 500 : 0;
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                expandCell();
            }
        }, delay);


    }

    /**
     * WebView展开
     */
    public void expandCell() {

        // The row is made visible before its height changes, so the growth can be seen.
        setCellVisible(true);

        if (animated) {
            // Only a collapsed row animates: below 1 pixel tall, the height goes from 0 to
            // cellHeight over 400 ms, and each frame calls setCellHeight. A row that already has
            // height jumps straight to cellHeight.
            if (getHeight() < 1) {
                ValueAnimator va = ValueAnimator.ofInt(0, cellHeight);
                va.setDuration(400);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (Integer) animation.getAnimatedValue();
                        setCellHeight(height);
                    }

                });
                va.start();
            } else {
                setCellHeight(cellHeight);
            }

        } else {
            setCellHeight(cellHeight);
        }

    }

    /**
     * 刷新页面
     */
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 隐藏遮罩
     */
    public void hideMaskButton() {
        // Takes the mask out of its parent, but the field still holds it, so ensureMaskButton will
        // not add it again.
        ViewUtils.removeFromParent(maskButton);
    }

    /**
     * 移除自定义的view，显示web
     */
    public void removeCustomView() {
        if (customView != null) {
            ViewUtils.removeFromParent(customView);
            customView = null;
        }
    }

    /**
     * webcell隐藏
     */
    public void hideWebCell2() {
        UploadLog.logInfo(LOG_TAG, "hideWebCell()");
        // Posted to the UI thread because it changes visibility and layout; the row is set to GONE
        // and its height to 0.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setCellVisible(false);
                setCellHeight(0);
            }
        });

    }


    /**
     * 设置cell的可见性
     *
     * @param visible
     */
    public void setCellVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden row takes no space. When cellView is set the
        // whole row toggles; otherwise only this view does.
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (cellView != null) {
            cellView.setVisibility(visibility);
        } else {
            this.setVisibility(visibility);
        }
    }

    /**
     * 设置高度
     *
     * @param cellHeight
     */
    public void setCellHeight(int cellHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // With no layout params yet, this creates params with MATCH_PARENT width. Otherwise the
        // height is changed in place, which alone starts no new layout pass; the requestLayout
        // call below does that.
        if (layoutParams == null)
            WebViewForCell.this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        else
            layoutParams.height = cellHeight;

        WebViewForCell.this.requestLayout();

        UploadLog.logDebug(LOG_TAG, "setCellHeight=" + cellHeight);

    }

    /**
     * webcell获取信息失败
     */
    public boolean hasWebCellError() {
        return hasWebCellError;
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        // The web view leaves the layout before it is destroyed. The fields are nulled afterwards,
        // so every method that checks for a null web view becomes a no-op, and destroyed stays
        // true from then on.
        try {
            if (webView != null) {
                removeView(webView);
                webView.removeAllViews();
                webView.destroy();
            }
            chromeScriptInterface = null;
            clientScriptInterface = null;
            webView = null;
            setCellReady(false);
            destroyed = true;
            releaseLoginListener();
        } catch (Exception ignored) {
        }
    }

    public void disableOverScroll() {
        if (null == webView) {
            return;
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 关闭缓存
     */
    public void setNoCache() {
        if (null == webView) {
            return;
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public Item getItem() {
        return item;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * load请求
     *
     * @param url
     */
    public void loadUrl(String url) {
        UploadLog.logInfo(LOG_TAG, "WebViewForCell do loadUrl = " + url);
        // A null url or a missing web view skips the load, leaving loadedUrl and loadStartTime
        // unchanged.
        if (url != null && webView != null) {
            loadedUrl = buildUrl(url, channel, needTimestamp);
            webView.loadUrl(loadedUrl);
            loadStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns a null or empty url unchanged. Otherwise replaceQueryParam sets appver (SDK version,
     * "_android_", app channel), theme ("night" under the alternate theme, else "default"), from
     * (the entry source), the optional time and the channel. The isnm parameter is then added, and
     * WebCellUrlReplacer runs last with the formatted channel, so it sees the fully decorated
     * address.
     */
    public static String buildUrl(String url, String channel, boolean needTimestamp) {
        if (!TextUtils.isEmpty(url)) {
            String appver = DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel();
            String theme = ThemeManager.getInstance().usesAlternateTheme() ? "night" : "default";

            url = ThemeManager.getInstance().replaceQueryParam(url, "appver", appver);
            url = ThemeManager.getInstance().replaceQueryParam(url, "theme", theme);
            url = ThemeManager.getInstance().replaceQueryParam(url, "from", LaunchState.getEntrySource());
            if (needTimestamp) {
                url = ThemeManager.getInstance().replaceQueryParam(url, "time", String.valueOf(System.currentTimeMillis()));
            }
            url = ThemeManager.getInstance().replaceQueryParam(url, "channel", channel);
            url = ThemeManager.getInstance().addIsnmParam(url);
            url = WebCellUrlReplacer.getInstance().replaceWebCellUrl(StringUtils.formatChannel(channel), url);
        }
        return url;
    }

    /**
     * Hooks fed by CellScriptInterface: onReady by onWebCellReady, onUIChanged by
     * onWebCellUIChanged, and onError by both forms of onWebCellError.
     */
    public interface CellListener {
        void onReady();

        void onUIChanged();

        void onError(int code, String msg);
    }

    /**
     * Code reported when the page calls onWebCellError with no argument.
     */
    public static final int JS_ERROR_CODE = 1999;

    /**
     * Receives the platform error code and description from both onReceivedError overloads.
     */
    public interface LoadCallback {
        void onLoadError(int code, String msg);
    }

    public final class CellChromeClient extends JavascriptBridgeChromeClient {

        public CellChromeClient(H5JsApiScriptInterface jsApiScriptInterface) {
            super(jsApiScriptInterface);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms the alert at once and returns true, so no dialog appears and the page's
            // alert call returns immediately.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    }

    private void callJs(String methodName, Object params) {

        // Builds a javascript: url with the raw params text as the argument. For example,
        // methodName "cb" with params {"a":1} gives javascript:cb({"a":1}), and null params give
        // javascript:cb().
        String url = null == params ? "javascript:" + methodName + "()" : "javascript:" + methodName + "(" + params + ")";
        if (webView == null) {
            return;
        }

        webView.loadUrl(url);


    }

    /**
     * 执行js
     *
     * @param script
     */
    public void evaluateJs(String script) {

        // Scripts are dropped, not queued: empty text, text not starting with "javascript:", or a
        // cell that is not ready or is still loading all return without running anything.
        if (webView == null) return;

        if (TextUtils.isEmpty(script)) return;
        if (!script.startsWith("javascript:")) {
            return;
        }
        if (isCellReady() && !isLoading()) {
            webView.loadUrl(script);

        }
    }

    public void dispatchJsEvent(JS_FUNC jsFunc, String params) {


        // Each event calls a method on the page's webCellManager object. channelDidRefreshData
        // gets params as raw script text, while themeChanged and starSignChanged wrap params in
        // single quotes as a string literal.
        String url = "javascript:webCellManager.";
        switch (jsFunc) {
            case channelDidRefreshData:
                url += "channelDidRefreshData(" + params + ")";
                break;
            case themeChanged:
                url += "themeChanged('" + params + "')";
                break;
            case starSignChanged:
                url += "starSignChanged('" + params + "')";
                break;
            case refreshUI:
                url += "refreshUI()";
                break;
            case channelDidAppear:
                url += "channelDidAppear()";
                break;
            case channelDidDisappear:
                url += "channelDidDisappear()";
                break;
            case loginStatueChanged:
                url += "loginStatueChanged()";
                break;
            case nativeDidFinishLoad:
                url += "nativeDidFinishLoad()";
                break;
        }

        // The url is built before this check, so a destroyed cell just returns here.
        if (webView == null) {
            return;
        }

        webView.loadUrl(url);
    }

    /**
     * Ends the subscription through the listener's destroy and clears the field, so
     * registerLoginListener can create a new one.
     */
    private void releaseLoginListener() {
        if (loginListener != null) {
            loginListener.destroy();
            loginListener = null;
        }
    }

    /**
     * bindParams calls this on every bind with a valid item; the null check keeps repeated binds
     * from adding more subscribers.
     */
    public void registerLoginListener() {
        if (null == loginListener) {
            loginListener = new LoginListener();
            LoginDispatcher.subscribeLoginEvent(loginListener);
        }
    }

    public class LoginListener extends AbsLoginSubscriber {
        @Override
        public boolean isUnsubscribeAtOnce() {
            return false;
        }

        @Override
        public void onLoginOut(String reason) {
            // Each login outcome is sent to the page through loginStatueChanged; the success
            // handler skips the super call that the others make.
            super.onLoginOut(reason);
            dispatchJsEvent(JS_FUNC.loginStatueChanged, "logout");
        }

        @Override
        public void onLoginFailure(String reason) {
            super.onLoginFailure(reason);
            dispatchJsEvent(JS_FUNC.loginStatueChanged, "fail");
        }

        @Override
        public void onLoginCancel() {
            super.onLoginCancel();
            dispatchJsEvent(JS_FUNC.loginStatueChanged, "cancel");
        }

        @Override
        public void onLoginCancelWithoutLogin() {
            super.onLoginCancelWithoutLogin();
            dispatchJsEvent(JS_FUNC.loginStatueChanged, "cancel");
        }

        @Override
        public void onLoginSuccess(String reason) {
            dispatchJsEvent(JS_FUNC.loginStatueChanged, "success");
        }

    }

    public void onRemoveWebView() {

    }

    public String getLoadedUrl() {
        return loadedUrl;
    }

    /**
     * Names of the page events that dispatchJsEvent turns into webCellManager calls.
     */
    public enum JS_FUNC {
        channelDidAppear, channelDidDisappear,
        channelDidRefreshData,
        themeChanged,
        loginStatueChanged,
        nativeDidFinishLoad,
        starSignChanged,
        refreshUI,
        onAttach,
        onDetach
    }

    public class CellWebViewClient extends JsBridgeWebViewClient {

        public CellWebViewClient(H5JsApiScriptInterface jsApiScriptInterface) {
            super(jsApiScriptInterface);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dispatchJsEvent(JS_FUNC.nativeDidFinishLoad, null);

            if (backgroundColor != 0)
                setWebBackground(backgroundColor);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Marks the load as finished so evaluateJs is no longer blocked, then tells the load
            // callback and the reporter.
            loading = false;
            if (loadCallback != null) {
                loadCallback.onLoadError(errorCode, description);
            }

            H5CellReporter.reportLoadError(cellType, getItem(), getChannel(), errorCode, description);
            UploadLog.logWarning("h5cell_" + articleType,
                    "WebViewForCell.onReceivedError#errorCode=" + errorCode
                            + "#description=" + description + "#failingUrl=" + failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);

        }

        /**
         * 由jsapi拦截处理的地址不再交给WebView加载
         *
         * @param view
         * @param url
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Urls that jsapiUtil handles for this page, given the Activity and loadedUrl, are
            // consumed here and never loaded. Without an Activity context, every url goes to the
            // default handling.
            if (getContext() instanceof Activity && jsapiUtil.intercept(url, WebViewForCell.this.getLoadedUrl(), (Activity) WebViewForCell.this.getContext())) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Request-based error form for API 23 and later. A null error reports code 0 with an empty
         * message, and the warning is logged only when both the error and the request exist.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loading = false;

            int errorCode = 0;
            String errorMessage = "";

            if (error != null) {
                errorCode = error.getErrorCode();
                errorMessage = errorMessage + error.getDescription();
            }

            if (loadCallback != null) {
                loadCallback.onLoadError(errorCode, errorMessage);
            }
            H5CellReporter.reportLoadError(cellType, getItem(), getChannel(), errorCode, errorMessage);

            if (error != null && request != null) {
                String failingUrl = request.getUrl().toString();
                UploadLog.logWarning("h5cell_" + articleType,
                        "WebViewForCell.onReceivedError#errorCode=" + error.getErrorCode()
                                + "#description=" + error.getDescription() + "#failingUrl=" + failingUrl);
            }
        }
    }

    /**
     * Receives calls from the page and also the HTTP result of its own queries. queryTag holds the
     * callback name of the latest queryData, so a second query made before the first reply changes
     * the callback used for both replies.
     */
    public class CellScriptInterface extends H5JsApiScriptInterface implements HttpCallback {
        public String queryTag;

        public CellScriptInterface(Activity mActivity, WebView webView) {
            super(mActivity, webView);
        }

        @JavascriptInterface
        public void onWebCellError(JSONObject errorJson) {

            int code = 0;
            String msg = "";
            try {
                // Expects {"content":{"errCode":..., "errMsg":...}}. A parse failure keeps
                // whatever was already read: a missing errMsg reports the parsed code with an
                // empty message, and a missing content object reports 0 and "".
                JSONObject content = errorJson.getJSONObject("content");
                code = content.getInt("errCode");
                msg = content.getString("errMsg");
            } catch (Exception e) {
                UploadLog.logInfo("ScriptInterface", "onWebCellError parse error" + e.getMessage());
            }
            reportError(code, msg);
        }

        @JavascriptInterface
        public void onWebCellError() {
            reportError(JS_ERROR_CODE, "onWebCellError call by Js");
        }

        @JavascriptInterface
        public void onWebCellReady() {

            // Load time is reported only while the cell is not marked ready, so ready calls made
            // after setCellReady(true) report nothing more.
            if (!isCellReady()) {//没加载好之前进行统计
                H5CellReporter.reportLoadTime(cellType, loadStartTime, System.currentTimeMillis(), getItem(), getChannel());
            }

            DebugTools.logToast("ScriptInterface", "onWebCellReady()");

            UploadLog.logInfo("MainChannelCellController-JS_webviewforcell_", "onWebCellReady, tag=" + WebViewForCell.this.getTag());
            // listener is used without a null check here, in reportError and in
            // onWebCellUIChanged, so setListener must come before the page's first call.
            listener.onReady();

        }

        @Override
        public void removeWebView() {
            onRemoveWebView();
        }

        private void reportError(int code, String msg) {
            UploadLog.logInfo("MainChannelCellController-JS_webviewforcell_", "onWebCellError code:" + code + " msg:" + msg);
            H5CellReporter.reportLoadError(cellType, getItem(), getChannel(), code, msg);
            listener.onError(code, msg);
        }

        @JavascriptInterface
        public void onWebCellUIChanged() {
            listener.onUIChanged();
        }

        @JavascriptInterface
        public void queryData(String postData, String backParams, String fetch, String appstatus) {
            // fetch names the page function that will receive the result. postData goes into the
            // query request, and the reply comes back to this same object through onHttpRecvOK.
            queryTag = fetch;
            RequestHelper.executeRequest(NewsRequestFactory.getInstance().newWebViewCellQuery(postData), this);
        }

        @Override
        @JavascriptInterface
        public void onHttpRecvOK(HttpRequest fetchRequest, Object response) {
            if (fetchRequest == null || response == null) {
                return;
            }
            // Only replies tagged as web cell queries are passed on. The page call is posted to
            // the UI thread because web view methods must run there.
            if (HttpTagDispatch.HttpTag.GET_WEB_VIEW_FOR_CELL_QUERY_DATA.equals(fetchRequest.getTag())) {
                queryParams = response.toString();
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callJs(queryTag, queryParams);
                    }
                });
            }
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest fetchRequest) {

        }

        @Override
        public void onHttpRecvError(HttpRequest fetchRequest, HttpCode code, String msg) {

        }
    }

    /**
     * A null view is ignored. The view is first detached from any old parent, since a view can
     * have only one, then added full size after the web view and mask, so it draws above both.
     */
    public void setCustomView(View view) {
        if (view == null) {
            return;
        }
        ViewUtils.removeFromParent(view);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewUtils.addViewToGroup(WebViewForCell.this, view);
        customView = view;
    }

    /**
     * 设置cell是否可以点击
     *
     * @param clickabled
     */
    public void setClickableState(boolean clickabled) {
        // bindParams passes true only when clicks are not disabled and the item has a
        // cellListItem.
        if (webView != null) {
            webView.setClickable(clickabled);
        }
        if (maskButton != null) {
            maskButton.setClickable(clickabled);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Int cell modes MODE_NORMAL 0 and MODE_FULL 1; the chosen mode is passed to H5CellReporter
     * with load times and errors.
     */
    public @interface CellType2 {
        int MODE_NORMAL = 0;
        int MODE_FULL = 1;
    }

    public class AspectRatioCallback implements BaseWebView.OnAdjustWebViewInfoCallBack {
        @Override
        public void onAdjustAspectRatioCallBack(float aspectRatio) {
            // 如果是0说明没有这个属性
            if (aspectRatio == 0) {
                return;
            }
            // Late callbacks after destroyWebView are ignored.
            if (WebViewForCell.this.webView == null) {
                return;
            }
            UploadLog.logDebug(LOG_TAG, "aspectRatio=" + aspectRatio);
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            // initWebView gives the web view FrameLayout params, which are margin params, so this
            // check passes for a web view built here.
            if (!(layoutParams instanceof MarginLayoutParams)) {
                return;
            }

            MarginLayoutParams margin = (MarginLayoutParams) layoutParams;
            int leftM = margin.leftMargin;
            int rightM = margin.rightMargin;

            int tempContainerWidth;
            // The height is the width left after the margins, divided by the ratio. For example, a
            // 1080 pixel container with 30 pixel side margins and ratio 1.5 gives (1080 - 60) /
            // 1.5 = 680; the int cast drops any fraction.
            if (containerWidth <= 0) {
                tempContainerWidth = DeviceConfig.getScreenWidth();
            } else {
                tempContainerWidth = containerWidth;
            }
            float cellHeightOfWebCell = (tempContainerWidth - leftM - rightM) / aspectRatio;
            cellHeight = (int) cellHeightOfWebCell;
            // Marks the height as set by the page, so later bindParams calls keep it unless
            // Params.refresh is set.
            hasAdjustedHeight = true;
            setCellHeight(cellHeight);
        }

        @Override
        public void onAdjustHasPaddingLeftAndRight(boolean hasPaddingLeftAndRight) {
            // When the page reports no side padding, the horizontal margin is zeroed in the shared
            // Params too, so binding the same Params again keeps it at zero.
            if (!hasPaddingLeftAndRight) {
                if (params != null) {
                    params.horizontalMargin = 0;
                    WebViewForCell.this.setWebViewMargin(params.horizontalMargin,
                            params.topMargin, params.horizontalMargin,
                            params.bottomMargin);
                }
            }
        }
    }

    /**
     * Does nothing before the web view exists or has layout params; the cast relies on the
     * FrameLayout params set in initWebView. Setting the params again makes the new margins take
     * effect.
     */
    public void setWebViewMargin(int left, int top, int right, int bottom) {
        if (webView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) webView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.setMargins(left, top, right, bottom);
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Chained settings for this view, got through newParams because the class is inner and tied to
     * this instance. apply only binds the values; build binds them and then sets the height to
     * contentHeight. The set... methods either forward to a with... method or store one of the
     * extra fields.
     */
    public class Params {
        public boolean visible = true; //如果true,显示；否则不显示
        public boolean animated; //是否需要动画
        public boolean refresh; //是否需要刷新
        public boolean needTimestamp;
        public boolean clickDisabled;
        @CellType2
        public int cellType;
        public Item item;
        public String channel;
        public int topPadding;
        public int topMargin;
        public int bottomMargin;
        public int horizontalMargin;
        @Nullable
        public View cellView;
        public int containerWidth;

        public Params withAnimation(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Params withTimestamp(boolean timestamp) {
            this.needTimestamp = timestamp;
            return this;
        }

        public Params withClickDisabled(boolean clickDisabled) {
            this.clickDisabled = clickDisabled;
            return this;
        }

        public Params withCellType(@CellType2 int cellType) {
            this.cellType = cellType;
            return this;
        }

        public Params withRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public Params withVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Params withView(View cellView) {
            this.cellView = cellView;
            return this;
        }

        public Params withContainerWidth(int containerWidth) {
            this.containerWidth = containerWidth;
            return this;
        }

        public Params withTopPadding(int topPadding) {
            this.topPadding = topPadding;
            return this;
        }

        public Params withHorizontalMargin(int horizontalMargin) {
            this.horizontalMargin = horizontalMargin;
            return this;
        }

        public Params withTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Params withBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Params withItem(Item item) {
            this.item = item;
            return this;
        }

        public Params withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public void apply() {
            bindParams(this);
        }

        /**
         * The settings of a list's H5 cell: the height its aspect ratio gives (the page may change
         * it later when autoHeight is on), paddings in dp, whether the page may come from the cache
         * and load ahead, the render mode and whether the cell offers dislike.
         */
        public int contentHeight;
        public boolean autoHeight;
        public int paddingBottom;
        public int paddingStart;
        public boolean cacheEnabled;
        public boolean preload;
        public int renderMode;
        public boolean showDislike;

        public Params setChannel(String channel) {
            return withChannel(channel);
        }

        public Params setItem(Item item) {
            return withItem(item);
        }

        public Params setMarginTop(int topMargin) {
            return withTopMargin(topMargin);
        }

        public Params setMarginBottom(int bottomMargin) {
            return withBottomMargin(bottomMargin);
        }

        public Params setType(@CellType2 int cellType) {
            return withCellType(cellType);
        }

        public Params setContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
            return this;
        }

        public Params setAutoHeight(boolean autoHeight) {
            this.autoHeight = autoHeight;
            return this;
        }

        /**
         * Stored as topPadding, which bindParams converts from dp to pixels when it computes
         * cellHeight.
         */
        public Params setPaddingTop(int paddingTop) {
            return withTopPadding(paddingTop);
        }

        public Params setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Params setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public Params setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Params setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Params setRenderMode(int renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public Params setShowDislike(boolean showDislike) {
            this.showDislike = showDislike;
            return this;
        }

        /**
         * Binds the settings; the cell starts at its content height.
         */
        public void build() {
            // bindParams runs first, so this height replaces whatever bindParams set, including
            // the zero height a visible cell gets.
            bindParams(this);
            setCellHeight(contentHeight);
        }

        public Params setChannelId(String channelId) {
            return withChannel(channelId);
        }

        /**
         * The cell's height in dp (bindParams measures the cell from it).
         */
        public Params setHeight(int height) {
            return withTopPadding(height);
        }

        public Params setPaddingHorizontal(int paddingHorizontal) {
            return withHorizontalMargin(paddingHorizontal);
        }

        public Params setShowTitle(boolean showTitle) {
            return withAnimation(showTitle);
        }
    }


    public void bindParams(@NonNull Params params) {
        this.params = params;
        this.cellView = params.cellView;
        this.channel = params.channel;
        this.item = params.item;
        this.containerWidth = params.containerWidth;
        this.hidden = !params.visible;
        this.needTimestamp = params.needTimestamp;
        this.cellType = params.cellType;

        // The fields above are copied even for an item with no id; such an item then skips the
        // article type, height, margins, clickability, mask skin and login subscription.
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }

        articleType = item.getArticletype();

        if (!hasAdjustedHeight || params.refresh) {
            // For example, a topPadding of 100 dp on a 3x density screen with 20 pixel top and
            // bottom margins gives 300 + 20 + 20 = 340 pixels. A height set from the page's aspect
            // ratio is kept unless refresh is set.
            this.cellHeight = DeviceConfig.dpToPx(params.topPadding) + params.topMargin + params.bottomMargin;
        }

        this.animated = params.animated;

        // A visible cell starts collapsed and hidden, so showWebCell2 or expandCell can grow it
        // from zero.
        if (params.visible) {
            setCellHeight(0);
            setCellVisible(false);
        } else {
            setCellHeight(this.cellHeight);
            setCellVisible(true);
        }
        // The same horizontal margin goes on both the left and the right.
        setWebViewMargin(params.horizontalMargin, params.topMargin, params.horizontalMargin, params.bottomMargin);
        setClickableState(!params.clickDisabled && hasCellListItem());
        refreshMaskSkin(true);

        registerLoginListener();
    }

    public Params newParams() {
        return new Params();
    }

    /**
     * Same teardown as destroyWebView: the web view, the script interfaces and the login
     * subscription all go, and the cell stays marked destroyed.
     */
    public void release() {
        destroyWebView();
    }
}
