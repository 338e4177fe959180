/*
 * Hosts one bottom-tab web page in a BaseWebView and keeps it in step with the tab's state. The
 * tab URL comes from the intent's tab config and data Uri, falls back through remote values and
 * built-in defaults, and gets jump parameters appended before it is loaded. initView configures
 * the WebView, starts the loading bar and wires the download listener, the JS API adapter, the
 * chrome client and ReportWebViewClient. onPageCreateView then syncs login cookies and loads the
 * page. On each show, refreshPage either reloads, recovers from the local error page, or only
 * calls the page's window.onResume(), depending on whether the tab config or data Uri changed
 * since the last load. The fields url, currentUrl, bigImgEnabled and statusBarLightMode are shared
 * by the fragment, its JS adapter and the web clients, and onDestroy tears the WebView and its
 * helpers down.
 */
package app.news.channel.page;

import android.animation.StateListAnimator;
import android.annotation.TargetApi;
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
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.SaveAndDecodeImagePopUpDialog;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.WebViewFragmentInterface;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsapi.jsapiadapter.BaseJsApiAdapter;
import com.tencent.news.webview.jsbridge.BaseWebViewClientForReport;
import com.tencent.news.webview.jsbridge.JavascriptBridge;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.article.meta.NewsConstants;
import app.article.meta.OemConfig;
import app.compat.CompatFixUtil;
import app.log.SslErrorDialogs;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.elravel.ElraVelUtil;
import app.player.detail.anim.PlayerLayoutHelper;
import app.redpacket.RedPacketMarker;
import app.redpacket.corner.RightCornerController;
import app.redpacket.floatbox.FloatTreasureController;
import app.report2.ItemExposeReporter;
import app.rx.StickyEventBus;
import app.sign.SignPrefs;
import app.user.session.UserInfoManager;
import app.download.config.FileUtils2;
import app.util.InvokeCountChecker;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import report.api.WebPageMonitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class WebViewMainFragment extends ChannelTabFragment {

    /**
     * Log tag used when loadPageUrl records the URL it loads.
     */
    public static final String TAG = "AbsWebViewMainFragment";
    /**
     * Set in initView and cleared in onDestroy; callers check it for null because callbacks and
     * posted runnables can run after teardown.
     */
    public BaseWebView webView;
    public ImageView loadingImage;
    /**
     * Changed only by the JS adapter's enableShowBigImg, where flag 1 turns it on; when true,
     * doOnPageFinished injects the image click script after every finished page.
     */
    public boolean bigImgEnabled = false;  // 关闭点击图片自动放大缩小的功能、
    /**
     * Written by the page through setStatusBarFontColor and copied to a SplashActivity host by
     * setStatusBarLightMode.
     */
    public boolean statusBarLightMode = true;

    /**
     * The tab URL last built by loadPageUrl, without the theme parameter; refreshPage passes it to
     * isTabUrl to choose between a soft refresh and a full load.
     */
    public String url;
    /**
     * Tracks the page actually shown: reset on each load and updated in onPageStarted for every
     * URL except the local error page, so refreshPage can return to it after an error.
     */
    public String currentUrl;

    /**
     * Holds the SSL error dialog so onDestroy can dismiss it.
     */
    public Dialog dialog;
    public H5JsApiScriptInterface jsApiInterface;

    public View maskView;
    public LoadingProgressHelper loadingHelper;

    public ProgressBar progressBar;

    public ValueCallback<Uri[]> filePathCallback;

    public SaveAndDecodeImagePopUpDialog imageDialog;

    /**
     * tabConfig and dataUri come from the intent; lastTabConfig and lastDataUri record the values
     * the page was last loaded with, so refreshPage can spot a change.
     */
    public BottomTabListConfig tabConfig;
    public BottomTabListConfig lastTabConfig;
    public Uri dataUri;
    public Uri lastDataUri;


    /**
     * Shared by every instance and created when the class loads; stopLoadingAsync posts to it so
     * the stop runs outside the navigation callback.
     */
    public static Handler mainHandler = new Handler();

    // limit the max invokeFun count of js in the same time
    public InvokeCountChecker invokeCounter =
            new InvokeCountChecker(RemoteValuesHelper.getCheckMaxCountForInvokeFun(), 1000L);

    // 无点击命中时加载的url
    public ArrayList<String> pendingUrls = new ArrayList<String>();

    public static Handler getHandler() {
        return mainHandler;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_webview_page;
    }

    @Override
    public void getIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable config = intent.getSerializableExtra("bottom_tab_data");
        if (config != null) {
            tabConfig = (BottomTabListConfig) config;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            dataUri = uri;
        }
    }

    @Override
    public String getTabId() {
        // Returns an empty string without a config, so the tab id checks in getDefaultUrl fall
        // through to the generic default URL.
        return tabConfig != null ? tabConfig.type : "";
    }


    @Override
    public void initView() {
        super.initView();

        webView = (BaseWebView) mRoot.findViewById(R.id.base_web_view);
        // Settings are applied before initListener attaches the clients, and before any page is
        // loaded.
        setupWebSettings(webView);
        loadingImage = (ImageView) mRoot.findViewById(R.id.web_view_loading_iv);

        progressBar = (ProgressBar) mRoot.findViewById(R.id.web_view_refresh_pb);
        loadingHelper = new LoadingProgressHelper(progressBar);
        // The bar starts creeping at once, ahead of the first load, and is completed by
        // doOnPageFinished.
        loadingHelper.start();

        maskView = (View) mRoot.findViewById(R.id.web_view_mask_view);

        initListener();
    }

    /**
     * 退出时销毁webview和相关对象
     */
    @Override
    public void onDestroy() {
        try {
            // The page is replaced with about:blank and the view is detached from its parent
            // before destroy(); any exception is only printed so the dialog, JS interface and
            // progress bar below are still released.
            if (webView != null) {
                webView.stopLoading();
                webView.loadUrl("about:blank");
                unregisterForContextMenu(webView);
                webView.reload();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog reference is cleared only when it was showing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (jsApiInterface != null) {
            jsApiInterface.destroy();
        }
        if (progressBar != null) {
            progressBar.clearAnimation();
            // StateListAnimator exists from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                StateListAnimator stateListAnimator = progressBar.getStateListAnimator();
                if (stateListAnimator != null) {
                    try {
                        stateListAnimator.jumpToCurrentState();
                    } catch (Exception e) {
                    }
                }
            }
            progressBar = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPageCreateView() {
        super.onPageCreateView();

        // 显示悬浮控制器
        FloatTreasureController.getInstance().showPage(getContext(), getTabId(), PlayerLayoutHelper.getRootView(getActivity()));
        // Cookies are synced before the first load so that request can carry them.
        syncUserLogin();
        loadPageUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Runs on long press once loadPageUrl has registered the WebView; only when the JS
        // interface allows saving, and picUrl stays null unless the pressed element is an image,
        // in which case the dialog gets a null URL.
        super.onCreateContextMenu(menu, v, menuInfo);
        if (jsApiInterface != null && jsApiInterface.canLongSavePic()) {
            String picUrl = null;
            if (webView != null) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null
                        && WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType()) {
                    picUrl = hitTestResult.getExtra();
                }
            }

            showSaveImageDialog(picUrl);
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        if (webView != null) {
            // Tells the page through window.onPause() and then pauses the WebView, the reverse of
            // onShow.
            webView.loadUrl("javascript:window.onPause();");
            webView.onPause();
        }

        // 隐藏悬浮控制器
        FloatTreasureController.getInstance().hidePage(getContext(), getTabId());
    }

    @Override
    public void onShow() {
        super.onShow();

        // Switches exposure reporting to this tab, then shows the floating controller, refreshes
        // cookies and resumes the WebView before the soft refresh.
        ItemExposeReporter.getInstance().switchChannel(getTabId());

        // 显示悬浮控制器
        FloatTreasureController.getInstance().showPage(getContext(), getTabId(),
                PlayerLayoutHelper.getRootView(getActivity()));

        syncUserLogin();

        if (webView != null) {
            webView.onResume();
        }

        // A soft refresh: the page is rebuilt only when the data Uri or tab config changed,
        // otherwise it just gets window.onResume().
        refreshPage(false);
    }

    @Override
    public void setStatusBarLightMode() {
        // Hands the page's status bar choice to the host only when it is a SplashActivity.
        if (getActivity() != null && getActivity() instanceof SplashActivity) {
            ((SplashActivity)getActivity()).mIsStatusBarLightMode = statusBarLightMode;
        }
    }

    @Override
    public void onClickBottomTab() {
        // The offline toast is only a notice; refreshPage itself returns early when there is no
        // network.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(ViewUtils.getString2(com.tencent.R.string.string_net_tips_text));
        }
        refreshPage(true);
    }

    public void refreshPage(boolean isForceReload) {
        // Does nothing without a WebView or network. For a tab URL, the local error page is
        // replaced by currentUrl, a forced call reloads, and otherwise a change check decides; a
        // url that is not a tab URL, such as null before the first load, goes straight to
        // loadPageUrl.
        if (webView == null || !NetStatusUtils.isConnected()) {
            return;
        }
        if (isTabUrl(url)) {
            if ("file:///android_asset/error.html".equals(webView.getUrl())) {
                webView.loadUrl(currentUrl);
            } else if (isForceReload) {
                webView.reload();
            } else {
                // 判断数据源有没有变化
                boolean needReload = false;
                // Example: first show after an intent with data Uri A finds lastDataUri null,
                // reloads and records A; a later show with A again matches no branch and only
                // calls onResume. A data Uri or config that becomes null never triggers a reload,
                // and each branch records both values together.
                if (lastDataUri == null && dataUri != null) {
                    needReload = true;
                    lastDataUri = dataUri;
                    lastTabConfig = tabConfig;
                } else if (lastDataUri != null && dataUri != null && !lastDataUri.equals(dataUri)) {
                    needReload = true;
                    lastDataUri = dataUri;
                    lastTabConfig = tabConfig;
                } else if (lastTabConfig == null && tabConfig != null) {
                    needReload = true;
                    lastDataUri = dataUri;
                    lastTabConfig = tabConfig;
                } else if (lastTabConfig != null && tabConfig != null && !lastTabConfig.getVersion().equals(tabConfig.getVersion())) {
                    needReload = true;
                    lastDataUri = dataUri;
                    lastTabConfig = tabConfig;
                }
                if (needReload) {
                    loadPageUrl();
                } else {
                    String refreshJs = "javascript:window.onResume();";
                    webView.loadUrl(refreshJs);
                }
            }
        } else {
            loadPageUrl();
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // 更新mask view的颜色
        themeSettingsHelper.setBackgroundColor(getActivity(), maskView, R.color.mask_webview_color);
        //  替换加载图
        themeSettingsHelper.setImageSrc(getActivity(), loadingImage, R.drawable.default_big_logo);

        if (webView != null) {
            // Passes 1 for the night theme and 0 otherwise, giving for instance
            // javascript:changeThemeType(1) at night.
            String jsMethod = "javascript:" + "changeThemeType" + "(" + (themeSettingsHelper.isNightTheme() ? 1 : 0) + ")";
            webView.loadUrl(jsMethod);
        }
    }

    private void initListener() {
        if (webView != null) {

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimeType,
                                            long contentLength) {
                    // Downloads are not handled in the WebView; the URL goes to openExternal.
                    openExternal(url);
                }
            });

            // The adapter binds page-side calls to this fragment's fields: the big-image flag, the
            // hidden state mHide and the status bar font choice.
            jsApiInterface = new WebViewFragmentInterface(getActivity(), webView,
                    new BaseJsApiAdapter(getActivity()) {
                        @Override
                        public void enableShowBigImg(int funFlag) {
                            bigImgEnabled = funFlag == 1;
                        }

                        @Override
                        public boolean isEnableShowBigImg() {
                            return bigImgEnabled;
                        }

                        @Override
                        public boolean isPageHide() {
                            return mHide;
                        }

                        @Override
                        public void setStatusBarFontColor(boolean isLight) {
                            statusBarLightMode = isLight;
                        }
                    });
            // Only a BaseActivity host supplies a share dialog to the JS interface.
            if (getActivity() instanceof BaseActivity) {
                jsApiInterface.setShareDialog(((BaseActivity) getActivity()).getShareDialog());
            }
            JavascriptBridgeChromeClient jsClient = new JavascriptBridgeChromeClient(jsApiInterface, getActivity()) {

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Geolocation is granted only when the origin's scheme, host and port match
                    // the tab's default URL, and the grant is not retained, so the next request
                    // asks again.
                    callback.invoke(origin, isTabOrigin(origin), false);
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    // While the fragment has an activity, every confirm() is cancelled without a
                    // dialog and reported as handled; only a detached fragment falls back to the
                    // superclass.
                    if (getActivity() != null) {
                        result.cancel();
                        return true;
                    }

                    return super.onJsConfirm(view, url, message, result);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    WebPageMonitor.getInstance().onProgressChanged(view, newProgress);

                    super.onProgressChanged(view, newProgress);
                    // The loading image is hidden once progress reaches 25 of 100, well before the
                    // page finishes.
                    if (newProgress >= 25) {
                        if (loadingImage != null) {
                            loadingImage.setVisibility(View.GONE);
                        }
                    }
                }
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            };
            webView.setWebChromeClient(jsClient);
            // The report client is created without an item.
            webView.setWebViewClient(new ReportWebViewClient(jsApiInterface, null));
        }

        // The subscription is made only if the tab's URL is a welfare URL. It ends with the
        // activity's DESTROY event.
        if (RightCornerController.isWelfareUrl(getDefaultUrl())) {
            // Requires a BaseActivity host for the lifecycle binding; each RedPacketMarker event
            // asks the page to reload its user info on the main thread until the activity is
            // destroyed.
            StickyEventBus.getInstance().observe(RedPacketMarker.class).compose(((BaseActivity) getActivity()).<RedPacketMarker>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    if (webView != null) {
                        webView.loadUrl("javascript:tryReloadUserInfoForWalfare()");
                    }
                }
            });
        }
    }

    private String getDefaultUrl() {
        // Resolves in tiers: debug builds with the testing flag get fixed test URLs for the two
        // known tab ids; otherwise the config URL; if empty, a remote value for the two known
        // tabs; if still empty, built-in URLs or the remote bottom_tab_default_h5_url. Example:
        // news_prize with an empty config URL and empty remote welfareUrl gets the built-in prize
        // URL.
        if (MobileUtil.isDebugMode() && SignPrefs.isTesting2()) {
            if (getTabId().equals("news_prize")) {
                return "https://test-gh.prize.example/";
            } else if (getTabId().equals("news_mtree")) {
                return "https://tl.portal.example/h5/moneytree";
            }
        }

        String configUrl = null;
        if (tabConfig != null) {
            configUrl = tabConfig.getUrl();
        }
        if (TextUtils.isEmpty(configUrl)) {
            if (getTabId().equals("news_prize")) {
                configUrl = RemoteValuesHelper.get("welfareUrl", "");
            } else if (getTabId().equals("news_mtree")) {
                configUrl = RemoteValuesHelper.getRockMoneyTreeH5Url();
            }
        }

        if (StringUtils.isEmpty((CharSequence) configUrl)) {
            if (getTabId().equals("news_prize")) {
                configUrl = "https://gh.prize.example/";
            } else if (getTabId().equals("news_mtree")) {
                configUrl = "https://rl.portal.example/h5/moneytree";
            } else {
                // Any tab id other than the two known ones uses the remote default, with a
                // built-in fallback.
                configUrl = RemoteValuesHelper.get("bottom_tab_default_h5_url", "https://gh.prize.example/");
            }
        }

        return configUrl;
    }

    private boolean isTabUrl(String u) {
        // A prefix match, so any path or query under the default URL counts as the tab's own page.
        if (StringUtils.isEmpty((CharSequence) u)) return false;
        return u.startsWith(getDefaultUrl());
    }

    private boolean isTabOrigin(String origin) {
        // Scheme and host are compared without case and ports exactly; Uri.getPort gives -1 when
        // no port is written, so an origin with an explicit :443 does not match a default URL
        // without one.
        if (TextUtils.isEmpty(origin)) return false;
        Uri o = Uri.parse(origin);
        Uri tab = Uri.parse(getDefaultUrl());
        return o.getHost() != null && o.getScheme() != null
                && o.getHost().equalsIgnoreCase(tab.getHost())
                && o.getScheme().equalsIgnoreCase(tab.getScheme())
                && o.getPort() == tab.getPort();
    }

    /**
     * Query parameters from dataUri are kept. "alverex" and "refer" are added only when the parsed
     * parameters lack the keys "_alverex" and "_refer".
     */
    private String buildTabUrl() {
        // The parsed map is changed in place, so it must be mutable.
        Map<String, String> jumpParams = ElraVelUtil.parseJumpParams(dataUri);
        if (!jumpParams.containsKey("_alverex")) {
            jumpParams.put("alverex", AlveRexSdk.getInstance().getAlveRex());
        }
        if (!jumpParams.containsKey("_refer")) {
            jumpParams.put("refer", "bottomTab");
        }
        return ElraVelUtil.appendParams(jumpParams, getDefaultUrl());
    }

    private void loadPageUrl() {
        // url is set even without a WebView; currentUrl is reset so an error recovery goes back to
        // the fresh tab URL rather than a page the user had navigated to.
        url = buildTabUrl();
        currentUrl = url;
        if (webView != null) {
            UploadLog.logInfoAlt(TAG, "webView load url is " + url);
            // Only the loaded URL carries the theme parameter; url keeps the plain version that
            // isTabUrl and later builds compare.
            String urlWithTheme = ThemeManager.getInstance().addIsnmParam(url);
            webView.loadUrl(urlWithTheme);
            // Registration enables the long-press handling in onCreateContextMenu.
            registerForContextMenu(webView);
        }
    }

    private void injectImageClickScript() {
        // The asset is read on every call and run as a javascript: URL in the current page.
        String js = FileUtils2.readAssetFile("js/browserImageClick.js");
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }

    public class ReportWebViewClient extends BaseWebViewClientForReport {
        /**
         * Makes the API 19 history clear in doOnPageFinished happen at most once per client.
         */
        public boolean historyCleared = false;

        public ReportWebViewClient(Object injection, Item item) {
            super(injection);
            setItem(item);
        }

        // 在主线程停止加载
        private void stopLoadingAsync() {
            // The stop runs after shouldOverrideUrlLoading returns, and webView is checked again
            // because the fragment may have been destroyed in between.
            Handler h = getHandler();
            if (h != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.stopLoading();
                        }
                    }
                });
            }
        }

        @Override
        public void doOnPageFinished(WebView view, String url) {
            // On API 19 the about:blank load from setupWebSettings finishes first and is skipped;
            // the first real page then clears history once, which drops that blank entry from back
            // navigation.
            if (Build.VERSION.SDK_INT == 19) {
                if ("about:blank".equals(url)) {
                    return;
                }
                if (!historyCleared) {
                    try {
                        if (webView != null) {
                            webView.clearHistory();
                            historyCleared = true;
                        }
                    } catch (Throwable e) {
                    }
                }
            }

            if (webView != null) {
                // Images blocked in setupWebSettings are unblocked only now; the WebView and mask
                // are shown and the loading bar completes.
                webView.getSettings().setBlockNetworkImage(false);
                webView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);

                if (loadingHelper != null) {
                    loadingHelper.finish();
                }

                if (bigImgEnabled) {
                    injectImageClickScript();
                }
            }
        }

        @Override
        public void doOnReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
            if (null != webView) {
                // Only http(s) failures switch to the local error page, which refreshPage later
                // detects and replaces with currentUrl.
                if (failingUrl != null && failingUrl.startsWith("http")) {
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }


            PropertiesSafeWrapper prop_report = new PropertiesSafeWrapper();

            prop_report.setProperty("errorCode", errorCode + "");
            prop_report.setProperty("description", description + "");
            prop_report.setProperty("failingUrl", failingUrl + "");
            // Here url is the fragment's tab URL, reported next to the failing URL.
            prop_report.setProperty("url", url + "");
            prop_report.setProperty("schemeFrom", "");
            CommonParams.reportEventForced(Application.getInstance(),
                    "boss_webbrowser_receive_error", prop_report);
        }

        @Override
        public void doOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With a known currentUrl the dialog decides through the handler whether to proceed;
            // otherwise the load is cancelled.
            if (currentUrl != null) {
                dialog = SslErrorDialogs.showSslErrorDialog(getActivity(), handler, error, null, currentUrl);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPageMonitor.getInstance().onPageStarted(view);

            super.onPageStarted(view, url, favicon);
            // The error page is not recorded, so currentUrl and the base client keep the real
            // target for a retry.
            if (!url.equalsIgnoreCase("file:///android_asset/error.html")) {
                currentUrl = url;
                setCurrUrl(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order: the invoke rate limit on http(s) URLs, a finishing activity,
            // jsapiUtil interception, then the hit test. startsWith("http") already covers https.
            if (!TextUtils.isEmpty(url) &&
                    (url.startsWith("http") || url.startsWith("https")) &&
                    invokeCounter.isOverMaxCount(url)) {
                stopLoadingAsync();
                JavascriptBridge.bossOverMaxInvokeCount(url, "CustomWebBrowser-shouldOverrideUrlLoading");
                return true;
            }

            if (getActivity().isFinishing() && getHandler() != null && null != url
                    && (url.startsWith("http") || url.startsWith("https"))) {
                stopLoadingAsync();
                return true;
            }

            if (jsapiUtil.intercept(url, currentUrl, getActivity())) {
                return true;
            }

            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // A navigation with no touched element (type 0, unknown) is queued in pendingUrls and
            // left to the WebView; with a hit the URL is loaded explicitly and default handling is
            // suppressed.
            if (hitTestResult == null || hitTestResult.getType() == 0) {
                pendingUrls.add(url);
                return false;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

    }


    private void showSaveImageDialog(String picUrl) {
        // The dialog is created once and reused; prepare runs on every call, and it is shown only
        // while the activity is not finishing.
        if (null == imageDialog) {
            imageDialog = new SaveAndDecodeImagePopUpDialog(getActivity());
        }
        imageDialog.prepare();
        if (null != imageDialog
                && !getActivity().isFinishing()) {
            imageDialog.showDialog(picUrl, "");
        }
    }

    private void openExternal(String url) {
        // Empty URLs are ignored and the OEM config may consume the URL; otherwise an ACTION_VIEW
        // intent is started, and a missing handler is only printed.
        if (url == null || url.length() <= 0) {
            return;
        }
        if(OemConfig.getInstance().showGooglePlayDownloadTip(getActivity(), url)){
            return;
        }
        Intent intent = null;
        try {
            Uri dest = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, dest);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeSearchBoxBridge(BaseWebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private void syncUserLogin() {
        // A logged-in main account gets its cookies synced; otherwise only the status bar cookie
        // is set, and any exception or error is swallowed so loading goes on.
        try {
            UserInfo user = UserInfoManager.getUserInfo();
            if (null != user && user.isMainAvailable()) {
                UserInfoManager.syncCookies(getActivity());
            } else {
                UserInfoManager.setStatusBarCookie();
            }
        } catch (Exception | Error e) {
        }
    }

    private void setupWebSettings(BaseWebView webView) {
        if (webView == null) {
            return;
        }

        // Must run before any page loads: images are blocked here until doOnPageFinished, and the
        // app's suffix is appended to the user agent on each call.
        CompatFixUtil.fixWebViewMotion(webView);

        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeSearchBoxBridge(webView);
        }
        if (webView.getSettings() != null) {
            // setSavePassword is applied only below API 18, inside a try so a failure does not
            // stop the rest.
            if (Build.VERSION.SDK_INT < 18) {
                try {
                    webView.getSettings().setSavePassword(false);
                } catch (Throwable e) {
                }
            }
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);

            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);

            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);

            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            // Below API 19 the database path is set to the app's private databases directory.
            if (Build.VERSION.SDK_INT < 19) {
                String dir = webView.getContext().getDir("databases", Context.MODE_PRIVATE)
                        .getPath();
                webView.getSettings().setDatabasePath(dir);
            }
        }

        // On API 19 a blank page is loaded first; doOnPageFinished skips it and later clears it
        // from history.
        if (Build.VERSION.SDK_INT == 19) {
            webView.loadUrl("about:blank");
        }
    }


    /**
     * The thin progress bar over the page while it loads: it creeps towards 90% while the page
     * loads and jumps to the end, then hides, once the page has finished.
     */
    public static class LoadingProgressHelper {
        public static final int MAX = 100;
        public static final int CREEP_LIMIT = 90;
        public static final long STEP_MILLIS = 100;

        public final android.widget.ProgressBar progressBar;
        public boolean running = false;

        public final Runnable creep = new Runnable() {
            @Override
            public void run() {
                // Example from 0: steps are max(1, 9) = 9, then 81 / 10 = 8, then 73 / 10 = 7,
                // giving 9, 17, 24; from 81 upward the step is 1, so it stops at exactly 90.
                if (!running || progressBar == null) {
                    return;
                }
                int progress = progressBar.getProgress();
                if (progress < CREEP_LIMIT) {
                    // Slower the closer it gets to the limit.
                    progressBar.setProgress(progress + Math.max(1, (CREEP_LIMIT - progress) / 10));
                }
                // Reposts every 100 ms even at the limit, until finish removes it or running turns
                // false.
                progressBar.postDelayed(this, STEP_MILLIS);
            }
        };

        public LoadingProgressHelper(android.widget.ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void start() {
            if (progressBar == null) {
                return;
            }
            running = true;
            progressBar.setMax(MAX);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            // Pending runs are removed first so repeated starts do not run two creep loops.
            progressBar.removeCallbacks(creep);
            progressBar.post(creep);
        }

        public void finish() {
            if (progressBar == null) {
                return;
            }
            running = false;
            // Removing the callback and jumping to MAX before hiding leaves no creep step to move
            // the bar afterwards.
            progressBar.removeCallbacks(creep);
            progressBar.setProgress(MAX);
            progressBar.setVisibility(View.GONE);
        }
    }
}
