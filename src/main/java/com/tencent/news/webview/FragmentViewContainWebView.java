/*
 * Hosts a configured WebView inside an inflated layout and connects it to a JS script interface, a
 * chrome client and a custom WebViewClient. Construction inflates the layout, applies the WebView
 * settings and starts a simulated progress bar, and only then installs the listeners.
 * loadOriginUrl starts the first load and records mUrl and mCurrUrl, which the clients later read
 * for geolocation origin checks, SSL dialogs, error reports and retries. The inner client writes
 * each started page into mCurrUrl, stops URLs invoked too often, and on finish reveals the view
 * and can inject the image-click script. onDestroy destroys the WebView and nulls it, so the
 * methods that use mWebView check it for null first.
 */
package com.tencent.news.webview;

import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.OverScrollView;
import com.tencent.news.ui.view.SaveAndDecodeImagePopUpDialog;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.WebViewFragmentInterface;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsapi.jsapiadapter.BaseJsApiAdapter;
import com.tencent.news.webview.jsbridge.BaseWebViewClientForReport;
import com.tencent.news.webview.jsbridge.JavascriptBridge;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.article.meta.NewsConstants;
import app.article.meta.OemConfig;
import app.media.player.ProgressBarSimulator;
import app.log.SslErrorDialogs;
import app.util.InvokeCountChecker;
import app.util.ThemeManager;
import app.download.config.FileUtils2;
import report.api.WebPageMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.redpacket.RedPacketMarker;
import app.redpacket.corner.RightCornerController;
import app.valtalio.CommonParams;
import app.log.upload.UploadLog;
import app.compat.CompatFixUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;

/**
 * 封装了WebView的FrameLayout。
 */
public class FragmentViewContainWebView extends FrameLayout implements IWebViewContact.IView {

    /**
     * Lets the owner report whether the page is hidden; the JS adapter's isPageHide forwards to
     * it.
     */
    public interface OnPageListener {
        boolean isPageHide();
    }

    public static final String TAG = "AbsFragmentViewContainWebView";

    // Dialog.
    public SaveAndDecodeImagePopUpDialog mSaveAndDecodeImagePopUpDialog;
    /**
     * Shared by all instances, and stopLoadingAsync posts to it; built without a Looper argument,
     * it binds to the thread that first loads the class.
     */
    public static Handler mHandler = new Handler();
    /**
     * Set by the page's JS through enableShowBigImg(flag), and true only when flag is 1; while
     * true, every finished page gets the image-click script injected.
     */
    public boolean enableShowBigImg = false;
    /**
     * Guards observeWelfareRefresh so the event-bus subscription is made at most once per
     * instance, even if loadOriginUrl runs several times.
     */
    private boolean welfareObserved;

    public FragmentViewContainWebView(@NonNull Context context) {
        this(context, null);
    }

    public FragmentViewContainWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentViewContainWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so the whole view is built before any URL can be loaded.
        create(context);
    }

    /**
     * 在js中放开注入内部大图的开关
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        String jsContent = FileUtils2.readAssetFile("js/browserImageClick.js");
        if (mWebView != null) {
            // Running the asset script through a javascript: URL executes it in the current page
            // instead of navigating away from it.
            mWebView.loadUrl("javascript:" + jsContent);
        }
    }

    private void create(Context context) {
        this.mContext = context;
        // With attachToRoot set to true, inflate returns this view itself, and the child views are
        // looked up under it.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_abs_view_contain_webview, this, true);

        this.themeSettingsHelper = ThemeManager.getInstance();
        // initView must run before initListener, because the listeners are installed on the
        // mWebView that initView looks up.
        initView();
        initListener();
    }

    /**
     * Removes the searchBoxJavaBridge_ javascript interface.
     */
    @TargetApi(11)
    private void fixWebView(BaseWebView webview) {
        if (null == webview) {
            return;
        }
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private void initListener() {
        if (null != mWebView) {
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                    // The first argument is the download URL; popUpDialog opens it with an
                    // external VIEW intent.
                    popUpDialog(s);
                }
            });
            //注册上javascript调用接口
            Activity activity = (Activity) mContext;
            BaseWebView webView = mWebView;
            // The adapter's overrides write back into this view's fields, so the page's JS can
            // switch big-image injection on and off and set the status bar font color that
            // isStatusBarFontColorDark reports.
            mScriptInterface = new WebViewFragmentInterface(activity, webView, new BaseJsApiAdapter((Activity) mContext) {
                @Override
                public void enableShowBigImg(int flag) {
                    FragmentViewContainWebView.this.enableShowBigImg = (flag == 1);
                }

                @Override
                public boolean isEnableShowBigImg() {
                    return FragmentViewContainWebView.this.enableShowBigImg;
                }

                @Override
                public void setStatusBarFontColor(boolean dark) {
                    FragmentViewContainWebView.this.isStatusBarFontColorDark = dark;
                }

                @Override
                public boolean isPageHide() {
                    if (mOnPageListener != null)
                        return mOnPageListener.isPageHide();

                    // With no listener registered, the page is treated as hidden.
                    return true;
                }

            });
            //如果在BaseActivity中，设置mScriptInterface的shareDialogView
            if (mContext instanceof BaseActivity) {
                // Outside a BaseActivity, no share dialog is attached to the script interface.
                mScriptInterface.setShareDialog(((BaseActivity) mContext).getShareDialog());
            }
            mWebView.setWebChromeClient(new JavascriptBridgeChromeClient(mScriptInterface, mContext) {

                //************************************* WebkitChromeClient 用于实现跟webView交互的一些Dialog等 ****************************
                @Override
                public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {

                    return super.onJsPrompt(webView, url, message, defaultValue, result);

                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    // Whenever a context exists, every JS confirm() is answered as cancelled
                    // without showing anything, so the page sees false.
                    if (null != mContext) {
                        result.cancel();
                        return true;
                    } else {
                        return super.onJsConfirm(view, url, message, result);
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress goes to the page monitor before the bridge client handles it.
                    WebPageMonitor.getInstance().onProgress(view, newProgress);
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Grants location only when the requesting origin matches the page loaded by
                    // loadOriginUrl (mUrl); the false third argument means the decision is not
                    // kept for later requests.
                    callback.invoke(origin, isSameOrigin(origin, FragmentViewContainWebView.this.mUrl), false);
                }

            });

            // Created with a null Item; the client's constructor still calls setItem with it.
            mWebView.setWebViewClient(new CustomWebViewClient(mScriptInterface, null));
            mWebView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    FragmentViewContainWebView.this.onCreateContextMenu();
                }
            });
        }
    }

    private void observeWelfareRefresh() {
        //福利界面，监听事件，更新webview数据
        if (!welfareObserved && RightCornerController.isWelfareUrl(this.mUrl)) {
            welfareObserved = true;
            // Each RedPacketMarker event, delivered on the main thread until the activity is
            // destroyed, asks the page to reload user info through its tryReloadUserInfoForWalfare
            // function.
            StickyEventBus.getInstance().observe(RedPacketMarker.class)
                    .compose(((BaseActivity) mContext).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:tryReloadUserInfoForWalfare()");
                            }
                        }
                    });
        }
    }

    private void initView() {
        mOverScrollView = (OverScrollView) mRoot.findViewById(R.id.over_scroll_view);
        mWebView = (BaseWebView) mRoot.findViewById(R.id.content_web_view);
        // Settings are applied right after the lookup, before any listener or URL is attached.
        initWebView(mWebView);
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.web_view_refresh_pb);
        mProgressBarSimulator = new ProgressBarSimulator(mProgressBar);
        // The bar animates from construction onward and is finished in doOnPageFinished.
        mProgressBarSimulator.start();

        mWebBrowserMaskView = mRoot.findViewById(R.id.web_view_mask_view);
    }

    private void initWebView(BaseWebView webView) {
        if (null == webView) {
            return;
        }
        CompatFixUtil.fixWebViewMotion(webView);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Applies only on API levels 11 through 16, the range the two SDK bounds allow.
            fixWebView(webView);
        }
        if (webView.getSettings() != null) {
            if (Build.VERSION.SDK_INT < 18) {
                // setSavePassword is called only below API 18, and any failure is ignored.
                try {
                    //Deprecated in API level 18,
                    webView.getSettings().setSavePassword(false);
                } catch (Throwable e) {
                }
            }
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            String userAgent = webView.getSettings().getUserAgentString();
            // Keeps the platform agent string and appends the app token after one space.
            webView.getSettings().setUserAgentString(userAgent + " " + NewsConstants.hobbyUserAgent);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);

            // Together with the wide viewport and zoom turned off, pages are laid out at their
            // declared width and zoomed out to fit the screen.
            webView.getSettings().setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat, the database path is set explicitly to the app's private databases
                // directory.
                String dir = webView.getContext().getDir("databases", 0).getPath();
                webView.getSettings().setDatabasePath(dir);
            }
        }

        // KitKat上先加载空白页
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // doOnPageFinished ignores this blank page, then clears history once the first real
            // page finishes, so back navigation never returns to it.
            webView.loadUrl("about:blank");
        }
    }

    private static boolean isSameOrigin(String origin, String url) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri a = Uri.parse(origin);
        Uri b = Uri.parse(url);
        if (a.getScheme() == null || a.getHost() == null || b.getScheme() == null || b.getHost() == null) {
            return false;
        }
        return a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && effectivePort(a) == effectivePort(b);
    }

    /**
     * Returns the explicit port, else 443 for https, else 80 for http, else -1; so two URLs with
     * other schemes and no port compare equal on port.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            return 443;
        }
        if ("http".equalsIgnoreCase(uri.getScheme())) {
            return 80;
        }
        return -1;
    }

    private void onCreateContextMenu() {
        // Nothing happens unless the JS interface allows saving pictures on long press.
        if (mScriptInterface != null && mScriptInterface.canLongSavePic()) {

            // Stays null when the press is not on an image; the dialog is still shown, with a null
            // URL.
            String imgUrl = null;
            if (mWebView != null) {
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult != null
                        && WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType()) {
                    // 如果当前HitTestResult的类型是图片类型就把图片的URL显示出来
                    imgUrl = hitTestResult.getExtra();
                }
            }

            // 显示popupWindow
            showPopUpDialog(imgUrl);
        }
    }

    private void popUpDialog(String url) {
        if (null != url && url.length() > 0) {
            // When OemConfig handles the URL with its own tip, no intent is sent.
            if (OemConfig.getInstance().showGooglePlayDownloadTip(mContext, url)) {
                return;
            }

            // Any app that can VIEW the URI opens it; if none exists, the exception is only
            // printed.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPopUpDialog(String imgUrl) {
        // The dialog is created once, reused afterwards, and reset before each show.
        if (mSaveAndDecodeImagePopUpDialog == null) {
            mSaveAndDecodeImagePopUpDialog = new SaveAndDecodeImagePopUpDialog(mContext);
        }
        mSaveAndDecodeImagePopUpDialog.reset();
        // The dialog is not shown once the host activity is finishing.
        if (null != mSaveAndDecodeImagePopUpDialog && !((Activity) mContext).isFinishing()) {
            mSaveAndDecodeImagePopUpDialog.showDialog(imgUrl, "");
        }
    }

    /**
     * Feeds page-load events back into the outer view: it tracks mCurrUrl, replaces failing http
     * loads with the bundled error page and reports them, and decides which navigations to
     * intercept.
     */
    public class CustomWebViewClient extends BaseWebViewClientForReport {
        /**
         * Set after the first history clear on KitKat, so the clear happens only once.
         */
        public boolean hasClearHistory;

        public CustomWebViewClient(Object jsApiScriptInterface, Item item) {
            super(jsApiScriptInterface);
            //防止继承本类的子类不设置Item
            setItem(item);
        }

        /**
         * stopLoading runs later on the shared handler's thread, after the current callback has
         * returned.
         */
        private void stopLoadingAsync() {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mWebView != null) {
                            mWebView.stopLoading();
                        }
                    }
                });
            }
        }

        @Override
        public void doOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With a known current URL, the SSL dialog is shown and kept in mSslErrorDialog for
            // onDestroy to dismiss; otherwise the load is cancelled.
            if (FragmentViewContainWebView.this.mCurrUrl != null) {
                mSslErrorDialog = SslErrorDialogs.showSslErrorDialog(((Activity) mContext),
                        handler, error, null, FragmentViewContainWebView.this.mCurrUrl);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void doOnReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
            // Only failing URLs that start with http get the asset error page, but the error is
            // reported in every case.
            if (mWebView != null && failingUrl != null && failingUrl.startsWith("http"))
                mWebView.loadUrl("file:///android_asset/error.html");

            // 加载错误上报
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            // Each value is joined with an empty string, so a null is stored as the text null.
            properties.setProperty("errorCode", errorCode + "");
            properties.setProperty("description", description + "");
            properties.setProperty("failingUrl", failingUrl + "");
            properties.setProperty("url", FragmentViewContainWebView.this.mUrl + "");
            properties.setProperty("schemeFrom", "");
            CommonParams.reportEventForced(Application.getInstance(), "boss_webbrowser_receive_error", properties);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPageMonitor.getInstance().onPageStart(view);
            super.onPageStarted(view, url, favicon);

            //记录url加载记录
            if (!url.equalsIgnoreCase("file:///android_asset/error.html")) {
                FragmentViewContainWebView.this.mCurrUrl = url;
                setCurrUrl(url);
            }
        }

        private boolean isUrl(String url) {
            return url != null && (url.startsWith("http") || url.startsWith("https"));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            /**
             * 判断一个URL在短时间内被调用多次，那就要取消调用
             * 防止死循环302重定向
             */
            if (!TextUtils.isEmpty(url) && isUrl(url) && mCheckCountHelper.onInvoke(url)) {

                //取消调用
                stopLoadingAsync();
                JavascriptBridge.bossOverMaxInvokeCount(url, "CustomWebBrowser-shouldOverrideUrlLoading");
                return true;
            }

            // While the activity is finishing, http navigations are stopped and consumed.
            if (((Activity) mContext).isFinishing() && mHandler != null && url != null && isUrl(url)) {
                stopLoadingAsync();
                return true;
            }

            // jsapiUtil gets the first claim on the URL, with the current page passed as context.
            if (jsapiUtil.intercept(url, FragmentViewContainWebView.this.mCurrUrl, (Activity) mContext)) {
                return true;
            }

            // A navigation with no hit-test target (type 0, UNKNOWN_TYPE) is only recorded in
            // mUrls_302. Otherwise the url is loaded explicitly, and the method returns true.
            WebView.HitTestResult hr = webView.getHitTestResult();
            if (hr == null || hr.getType() == 0) {
                mUrls_302.add(url);
            } else {
                webView.loadUrl(url);
                return true;
            }

            // Returning false lets the WebView follow the navigation itself.
            return false;
        }

        @Override
        public void doOnPageFinished(WebView view, String url) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                if ("about:blank".equals(url)) {
                    return;
                } else if (!hasClearHistory) {
                    try {
                        if (mWebView != null) {
                            mWebView.clearHistory();
                            hasClearHistory = true;
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            if (mWebView != null) {
                // Network images are enabled again on every finished page.
                mWebView.getSettings().setBlockNetworkImage(false);//加载图片
                mWebView.setVisibility(VISIBLE);
                // Both the WebView and the mask become visible; applyTheme sets the mask's color.
                mWebBrowserMaskView.setVisibility(VISIBLE);

                if (mProgressBarSimulator != null) {
                    mProgressBarSimulator.finish();
                }

                // Injection repeats on each finished page for as long as the page's JS keeps the
                // flag on.
                if (enableShowBigImg) {
                    addImageClickListner();
                }
            }
        }
    }

    @Override
    public boolean isStatusBarFontColorDark() {
        return isStatusBarFontColorDark;
    }

    @Override
    public void loadOriginUrl(String url) {//原始的url
        // mUrl keeps the original address for the origin check, the welfare test and error
        // reports, while mCurrUrl starts equal to it and then follows each started page.
        this.mUrl = url;
        mCurrUrl = mUrl;
        // Must run after mUrl is set, because it tests that URL.
        observeWelfareRefresh();
        if (mWebView != null) {
            UploadLog.logInfoAlt(TAG, "webView load url is " + mUrl);
            // Only the loaded URL goes through addIsnmParam; mUrl keeps the unmodified address.
            mWebView.loadUrl(ThemeManager.getInstance().addIsnmParam(mUrl));
        }
    }

    @Override
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);  //新的url
        }
    }

    @Override
    public void applyTheme() {
        themeSettingsHelper.setViewBackgroundColor(mContext, mWebBrowserMaskView, R.color.mask_webview_color);
        if (null != mOverScrollView) {
            mOverScrollView.onThemeChanged();
        }
        if (null != mWebView) {
            // Passes 1 to the page's changeThemeType for the alternate theme and 0 otherwise.
            mWebView.loadUrl("javascript:changeThemeType(" + (themeSettingsHelper.usesAlternateTheme() ? 1 : 0) + ")");
        }
    }

    @Override
    public void onDestroy() {

        // The WebView is stopped, blanked, detached from its parent and destroyed, then nulled so
        // the guarded methods do nothing afterwards. An exception here is only printed, and the
        // rest of the cleanup still runs.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.loadUrl("about:blank");
                mWebView.setOnCreateContextMenuListener(null);
                mWebView.reload();
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismisses the dialog from doOnReceivedSslError only while it is still showing.
        if (mSslErrorDialog != null && mSslErrorDialog.isShowing()) {
            mSslErrorDialog.dismiss();
            mSslErrorDialog = null;
        }
        if (null != mScriptInterface) {
            mScriptInterface.destroy();
        }
        if (null != mProgressBar) {
            mProgressBar.clearAnimation();
            // StateListAnimator exists only from Lollipop on, and failures from jumpToCurrentState
            // are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator stateListAnimator = mProgressBar.getStateListAnimator();
                if (stateListAnimator != null) {
                    try {
                        stateListAnimator.jumpToCurrentState();
                    } catch (Exception e) {
                    }
                }
            }
            mProgressBar = null;
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void refresh(boolean showLoading) {
        // Does nothing while offline. From the error page, it loads the last recorded mCurrUrl
        // again; otherwise showLoading chooses a full reload over calling the page's
        // window.onResume.
        if (null != mWebView && NetStatusUtils.isConnected()) {
            if ("file:///android_asset/error.html".equals(mWebView.getUrl())) {
                mWebView.loadUrl(mCurrUrl);
            } else if (showLoading) {
                mWebView.reload();
            } else {
                mWebView.loadUrl("javascript:window.onResume();");
            }
        }
    }

    @Override
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void setHardWareRender() {
        if (mWebView != null)
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void setOnPageListener(OnPageListener listener) {
        this.mOnPageListener = listener;
    }

    /**
     * The presenter calls this when the page is hidden.
     */
    public void setSoftWareRender() {
        if (mWebView != null)
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public View mRoot;

    public Context mContext;
    public BaseWebView mWebView;
    public OverScrollView mOverScrollView;
    public ProgressBar mProgressBar;
    public H5JsApiScriptInterface mScriptInterface;
    public Dialog mSslErrorDialog;
    public ThemeManager themeSettingsHelper = null;
    /**
     * Stays dark until the page's JS calls setStatusBarFontColor.
     */
    public boolean isStatusBarFontColorDark = true;
    public OnPageListener mOnPageListener;

    public String mCurrUrl;
    public String mUrl;
    /**
     * Collects the URLs that shouldOverrideUrlLoading lets through with no hit-test target.
     */
    public ArrayList<String> mUrls_302 = new ArrayList<String>();

    /**
     * Built with a remotely configured maximum and 1000L; its onInvoke result decides whether
     * shouldOverrideUrlLoading blocks a URL.
     */
    public InvokeCountChecker mCheckCountHelper = new InvokeCountChecker(RemoteValuesHelper.getCheckMaxCountForInvokeFun(), 1000L);

    public ProgressBarSimulator mProgressBarSimulator;

    public View mWebBrowserMaskView;

}
