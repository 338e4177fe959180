/*
 * Hosts an embedded support web page in a WebView and passes the signed-in user's data to it.
 * onCreate binds the views, configures the WebView, installs the two nested clients and then loads
 * the support URL; when offline it shows a tappable error text that retries the load. The static
 * nested clients hold the activity only through weak references and reach its fields through
 * static accessors, sharing the loadError, authSent and clearHistoryPending flags with it. After a
 * page finishes, or when the page navigates to an authCallback URL, the activity builds a
 * DES-encrypted payload of the user's id, nickname and avatar and calls the page's authFinish
 * function. If no user is signed in, the callback path starts a login instead. File-chooser
 * requests from the page open a system picker, whose result onActivityResult passes back through
 * fileCallback.
 */
package com.tencent.news.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.titlebar.WebTitleBar;
import com.tencent.news.webview.jsapi.jsapiUtil;

import app.device.DeviceUtils2;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.article.meta.NewsConstants;
import app.prefs.AppPreferences;
import app.prefs.MainAccountStore;
import app.prefs.WeixinSp;
import app.list.item.GuestConverter;
import app.user.session.LoginDispatcher;
import app.util.CryptoUtils;
import app.core.lib.util.DeviceConfig;
import app.util.KeyboardLayoutAssist;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Date;

public class SupportActivity extends com.tencent.news.ui.NavActivity implements View.OnClickListener {
    /**
     * Used twice: as the DES key, and appended to the openId before hashing it into the payload
     * token.
     */
    public static final String DES_KEY = "CHANGEME";
    /**
     * Used as the path segment of the embed URL, as the fid query value of the touch URL, and as
     * the fid field passed to authFinish.
     */
    public static final String FID = "YOUR_FID";
    /**
     * Matched as a case-insensitive substring of any URL the page navigates to.
     */
    public static final String AUTH_CALLBACK_PREFIX = "authCallback=";
    public static final String H5_SUPPORT_KEY = "h5support";
    /**
     * Cipher transformation: DES in ECB mode with PKCS5 padding.
     */
    public static final String DES_ALGORITHM = "DES/ECB/PKCS5Padding";
    public WebView webView;
    public TextView errorText;
    public WebTitleBar titleBar;
    public RelativeLayout rootLayout;
    public Context context;
    public View maskView;
    /**
     * onDestroy removes all pending callbacks and messages from this handler.
     */
    public Handler handler = new Handler();
    public ProgressBar loadingProgress;
    public ImageView loadingLogo;
    /**
     * Set by the chrome client just before it launches a picker. onActivityResult invokes it once
     * and then clears it, so a later result finds it null and is ignored.
     */
    public ValueCallback<Uri> fileCallback;
    /**
     * Request code for the picker; onActivityResult acts only on results that carry this code.
     */
    public static final int FILECHOOSER_RESULTCODE = 1024;
    /**
     * When true, the next onPageFinished clears the WebView history and resets this flag.
     */
    public boolean clearHistoryPending = false;
    /**
     * Stops onPageFinished from injecting login data more than once per activity. The authCallback
     * path injects whatever its value.
     */
    public boolean authSent = false;
    /**
     * loadSupportPage resets this before each load and onReceivedError sets it. onPageFinished
     * reads it to choose between the error state and showing the page.
     */
    public boolean loadError;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().reportConfigChanged(this, configuration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {
        // Each touch is reported twice: once before dispatch with a provisional false, then again
        // with the real consumed result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, touchEvent, false, true);
        boolean isEventConsumed = super.dispatchTouchEvent(touchEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, touchEvent, isEventConsumed, false);
        return isEventConsumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // Colours the window from the theme so the area behind the transparent WebView matches it.
        getWindow().setBackgroundDrawable(new ColorDrawable(themeSettingsHelper.getThemeColor(this, R.color.view_bg_color)));
        KeyboardLayoutAssist.assistActivity(this);
        // init assigns context and rootLayout, so it must run before applyRootTheme.
        init();
        applyRootTheme();
    }

    private void init() {
        // The order matters: bindViews assigns the fields that initView and bindWebClients use,
        // and the clients must be installed before the first load.
        context = this;
        bindViews();
        initView();
        bindWebClients();
        // When offline, nothing is loaded; the error text is shown and tapping it retries through
        // onClick.
        if (isNetworkUnavailable()) {
            showNoNetworkToast();
            errorText.setVisibility(View.VISIBLE);
        } else {
            loadSupportPage();
        }
    }

    private void setupTitleBar() {
        titleBar.showReferenceBackForScheme(mSchemeFrom, null);
        titleBar.setTitleText(getResources().getString(R.string.support_page_name));
        titleBar.showBackText(R.string.back);
        // Back steps through WebView history before it quits; close quits at once.
        titleBar.setBackTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack(SupportActivity.this);
                ClickReporter.getInstance().reportClick(view);
            }
        });
        titleBar.setCloseTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportActivity.this.quitActivity();
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    private void initView() {
        setupTitleBar();
        errorText.setOnClickListener(SupportActivity.this);


        // JavaScript must stay enabled, because the login data reaches the page as a javascript:
        // URL that calls authFinish.
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // Appends the app's token to the default user agent instead of replacing it.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // A transparent background lets the themed window colour show through while the page
            // loads.
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Covers API levels 11 to 16 inclusive; removeJavascriptInterface exists only from API 11,
        // which matches the @TargetApi on fixWebView.
        if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 17) {
            fixWebView();
        }

        // maskView is looked up here rather than in bindViews, so applyTheme relies on initView
        // having run first.
        maskView = findViewById(R.id.mask_view);
    }

    // Removes the search box bridge that these WebView versions expose to page scripts.
    @TargetApi(11)
    private void fixWebView() {
        if (null != webView) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    public static void handleBack(SupportActivity activity) {
        // Static entry point used by the title bar's anonymous back listener.
        activity.goBackOrQuit();
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.webView);
        titleBar = (WebTitleBar) findViewById(R.id.titleBar);
        loadingLogo = (ImageView) findViewById(R.id.loadingNewsLogo);
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgressBar);
        errorText = (TextView) findViewById(R.id.tvLoadError);
        rootLayout = (RelativeLayout) findViewById(R.id.supportLayoutRoot);
    }

    private String getDeviceInfo() {
        // Gives "manufacturer/model", for example "Acme/X1" when the manufacturer is "Acme" and
        // the model is "X1". The embed URL gets it unencoded; the touch URL gets it URL-encoded.
        return DeviceConfig.getManufacturer() + "/" + DeviceConfig.getDeviceModel();
    }


    private void showNoNetworkToast() {
        TipsToast2.getInstance().showLegacyTipsAlt("无网络连接\n请启用数据网络");
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    private void applyRootTheme() {
        // rootLayout comes from findViewById, so it is checked for null before theming.
        if (rootLayout != null) {
            themeSettingsHelper.applyBackgroundColor(context, rootLayout, R.color.view_bg_color);
        }
    }

    @Override
    public void applyTheme() {
        titleBar.applyStyle();
        themeSettingsHelper.applyBackgroundColor(this, maskView, R.color.mask_page_color);
        applyRootTheme();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // With no pending callback there is nothing to answer, so even a matching picker result is
        // dropped.
        if (null == fileCallback) {
            log("onActivityResult(),mUploadMessage == null");
            return;
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancelled pick or a missing intent still gets an answer, with null, so the WebView
            // can finish its pending file request. The callback is then cleared.
            if (null == intent
                    || Activity.RESULT_OK != resultCode) {
                if (null != fileCallback) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            } else {
                log("onActivityResult(),mUploadMessage ok");
                // The picked content Uri comes from the intent data and may itself be null.
                Uri result = (null == intent || Activity.RESULT_OK != resultCode) ? null : intent.getData();
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the error text is handled: it hides itself and reloads the page. The click is
        // reported for every view.
        if (view != null) {
            if (view.getId() == R.id.tvLoadError) {
                errorText.setVisibility(View.GONE);
                loadSupportPage();
            }
        }
        ClickReporter.getInstance().reportClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        // WebView teardown is wrapped in a try so that an exception during destroy is swallowed
        // and cannot break the rest of onDestroy.
        if (null != webView) {
            try {
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception ignore) {
            }
        }
        // Drops anything still queued on the handler so that nothing runs after the activity is
        // gone.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A key-up with no matching key-down, as tracked by the inherited hasKeyDown, is consumed
        // and ignored. The flag is cleared for the next press.
        if (!hasKeyDown) {
            return true;
        }
        hasKeyDown = false;
        // Back steps through page history or quits, and menu is swallowed; every other key goes to
        // the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBackOrQuit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void bindWebClients() {
        // Both clients keep only a weak reference, so the WebView holding them does not keep the
        // activity alive.
        if (null == webView) {
            return;
        }
        webView.setWebViewClient(new SupportWebViewClient(this));
        webView.setWebChromeClient(new SupportChromeClient(this));
    }

    private void loadSupportPage() {
        if (null == webView) {
            return;
        }
        // Keeps the WebView invisible with the loading views shown until onPageFinished decides
        // between the page and the error state.
        webView.setVisibility(View.INVISIBLE);
        setLoadingVisible(true);
        // Reset before each load so that a failure from an earlier attempt does not mark a retry
        // as failed.
        loadError = false;
        webView.loadUrl(ThemeManager.getInstance().addIsnmParam(buildSupportUrl()));
    }

    private boolean isNetworkUnavailable() {
        return !NetStatusUtils.isConnected();
    }

    private void goBackOrQuit() {
        if (null != webView
                && webView.canGoBack()) {
            titleBar.showCloseText();
            webView.goBack();
        } else {
            quitActivity();
        }
    }

    private void requestLogin() {
        // On a successful login, LoginSuccessListener injects the login data into the page.
        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new LoginSuccessListener())
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setLoginFrom(41)
                .setActivity(this)
                .setMode(101));
    }

    // Hands the encrypted login data to the page's authFinish callback.
    private void injectAuthResult() {
        // Does nothing unless the WebView currently shows an http or https page on the support
        // host, so other pages never get the data.
        if (!isSupportPageShown()) {
            return;
        }
        UserInfo userInfo = GuestConverter.getUserInfo();
        // With no user, or the main account unavailable, the page is not told anything.
        if (userInfo == null || !userInfo.isMainAvailable()) {
            return;
        }
        String account = MainAccountStore.getMainAccount();
        String openId = "";
        String nickName = "";
        String headImgUrl = "";
        // The fields are taken from the user matching the stored account type. Any other account
        // string, or a missing stored profile for the second type, leaves all three empty, and the
        // empty values are still encrypted and sent.
        if ("QQ".equalsIgnoreCase(account)) {
            openId = userInfo.getEncodeUinOrOpenid();
            nickName = userInfo.getQqnick();
            headImgUrl = userInfo.getQQHead();
        }
        if ("WX".equalsIgnoreCase(account)) {
            WeiXinUserInfo weiXinUserInfo = WeixinSp.getUserInfo();
            if (weiXinUserInfo != null) {
                openId = weiXinUserInfo.getOpenid();
                nickName = weiXinUserInfo.getNickname();
                headImgUrl = weiXinUserInfo.getHeadimgurl();
            }
        }
        String data = buildAuthPayload(openId, nickName, headImgUrl);
        // With data "ABC" this builds javascript:authFinish(true,{data:"ABC",fid:"<FID>"}); where
        // <FID> is the FID constant. The data is the encoded ciphertext from buildAuthPayload.
        String injectScript = "javascript:authFinish(true,{data:\"" + data + "\",fid:\"" + FID + "\"});";
        webView.loadUrl(injectScript);
    }

    private boolean isSupportPageShown() {
        // Returns false for a missing WebView or no current URL; otherwise it compares the scheme
        // and host case-insensitively.
        if (null == webView) {
            return false;
        }
        String currentUrl = webView.getUrl();
        if (null == currentUrl) {
            return false;
        }
        Uri uri = Uri.parse(currentUrl);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && "support.qq.com".equalsIgnoreCase(uri.getHost());
    }

    private boolean checkAuthReady() {
        // A user who is not signed in triggers a login and gets false; the data is then injected
        // by the login listener rather than by the caller.
        if (!GuestConverter.getUserInfo().isMainAvailable()) {
            requestLogin();
            return false;
        }
        // When offline it shows the toast and returns false, so nothing is injected.
        if (isNetworkUnavailable()) {
            showNoNetworkToast();
            return false;
        }
        return true;
    }

    private String buildAuthPayload(String openId, String nickName, String headImgUrl) {
        // The token is the MD5 hash of openId followed by DES_KEY, so an empty openId hashes the
        // key alone.
        String token = StringUtils.md5(openId + DES_KEY);
        try {
            // Only the avatar URL is URL-encoded, and only when it is non-empty; if encoding
            // throws, the raw URL is kept. The openid and nickname go in as they are.
            if (null != headImgUrl && headImgUrl.length() > 0) {
                headImgUrl = StringUtils.urlEncode(headImgUrl);
            }
        } catch (Exception ignore) {
        }
        // For openId "u1", nickname "n" and no avatar this gives
        // "openid=u1&nickname=n&headimgurl=&token=" followed by the hash.
        String payload = "openid=" + openId
                + "&nickname=" + nickName
                + "&headimgurl=" + headImgUrl
                + "&token=" + token;
        byte[] encrypted = CryptoUtils.encryptDes(DES_KEY, payload, "DES/ECB/PKCS5Padding");
        // A failed encryption yields an empty string rather than null, so the script and URL
        // builders always get a string.
        if (encrypted == null) {
            return "";
        }
        return StringUtils.encodeBytes(encrypted);
    }

    private String getAuthData() {
        // Picks the fields in the same way as injectAuthResult but skips the page check, because
        // it feeds the data parameter of the first URL. Returns an empty string when no user is
        // available.
        UserInfo userInfo = GuestConverter.getUserInfo();
        if (userInfo == null || !userInfo.isMainAvailable()) {
            return "";
        }
        String account = MainAccountStore.getMainAccount();
        String openId = "";
        String nickName = "";
        String headImgUrl = "";
        if ("QQ".equalsIgnoreCase(account)) {
            openId = userInfo.getEncodeUinOrOpenid();
            nickName = userInfo.getQqnick();
            headImgUrl = userInfo.getQQHead();
        }
        if ("WX".equalsIgnoreCase(account)) {
            WeiXinUserInfo weiXinUserInfo = WeixinSp.getUserInfo();
            if (weiXinUserInfo != null) {
                openId = weiXinUserInfo.getOpenid();
                nickName = weiXinUserInfo.getNickname();
                headImgUrl = weiXinUserInfo.getHeadimgurl();
            }
        }
        return encryptAuthData(openId, nickName, headImgUrl);
    }

    private String encryptAuthData(String openId, String nickName, String headImgUrl) {
        // Builds the same payload format as buildAuthPayload. If one format changes without the
        // other, the URL data and the injected data will differ.
        String token = StringUtils.md5(openId + DES_KEY);
        try {
            if (null != headImgUrl && headImgUrl.length() > 0) {
                headImgUrl = StringUtils.urlEncode(headImgUrl);
            }
        } catch (Exception ignore) {
        }
        String payload = "openid=" + openId
                + "&nickname=" + nickName
                + "&headimgurl=" + headImgUrl
                + "&token=" + token;
        byte[] encrypted = CryptoUtils.encryptDes(DES_KEY, payload, "DES/ECB/PKCS5Padding");
        if (encrypted == null) {
            return "";
        }
        return StringUtils.encodeBytes(encrypted);
    }

    private String buildSupportUrl() {
        // Twelve placeholders are filled in order. The values are inserted without URL encoding,
        // except the uuid, which is hex. netType is "1" when roaming and "2" otherwise, and
        // customInfo is always empty.
        return String.format("https://support.qq.com/embed/app/%s?data=%s&clientInfo=%s&osVersion=%s&clientVersion=%s&os=%s&netType=%s&imei=%s&android-id=%s&imsi=%s&uuid=%s&customInfo=%s", FID,
                getAuthData(),
                getDeviceInfo(),
                Integer.valueOf(DeviceConfig.getSdkVersion()),
                DeviceConfig.getAppChannel(), "android OS",
                NetStatusUtils.isRoaming() ? "1" : "2", DeviceUtils2.getImei(), DeviceConfig.getAndroidId(Application.getInstance()), DeviceUtils2.getFixedImsi(), StringUtils.toHex(AppPreferences.getGlobalUuid()), "");
    }

    private String buildTouchUrl() {
        // t is the current time in milliseconds. clientInfo holds the encoded device info followed
        // by comma-separated mf, product, w, h and dpi pairs.
        StringBuilder builder = new StringBuilder(200);
        try {
            builder.append("http://support.qq.com/touch/");
            builder.append("?fid=").append(FID);
            builder.append("&p=").append("cmts");
            builder.append("&t=").append(new Date().getTime());
            builder.append("&clientInfo=").append(URLEncoder.encode(getDeviceInfo(), "UTF-8"));
            builder.append(",mf=").append(URLEncoder.encode(DeviceConfig.getManufacturer()));
            builder.append(",product=").append(URLEncoder.encode(DeviceConfig.getDeviceModel()));
            builder.append(",w=").append(DeviceConfig.getScreenWidth());
            builder.append(",h=").append(DeviceConfig.getDisplayHeight());
            builder.append(",dpi=").append(DeviceConfig.getDisplayMetrics2(com.tencent.news.system.Application.getInstance()).densityDpi);
            builder.append("&osVersion=").append(DeviceConfig.getSdkVersion());
            builder.append("&clientVersion=").append(DeviceConfig.getAppChannel());
            builder.append("&os=").append("android OS");
            builder.append("&netType=").append((NetStatusUtils.isRoaming() ? "wifi" : "gsm"));
            builder.append("&imei=").append(DeviceUtils2.getImei());
        } catch (Exception ignore) {
        }
        return builder.toString();
    }

    private void setLoadingVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Unless both views exist, neither is changed. Hiding uses GONE, so the loading views take
        // no space afterwards.
        if (loadingLogo != null && loadingProgress != null) {
            loadingLogo.setVisibility(visibility);
            loadingProgress.setVisibility(visibility);
        }
    }

    private void log(String msg) {
    }

    /**
     * Each callback first resolves the weak reference and bails out if the activity is gone.
     */
    public static final class SupportWebViewClient extends WebViewClient {
        public WeakReference<SupportActivity> activityRef;
        /**
         * The URL from the latest onPageStarted, passed to jsapiUtil.intercept along with each new
         * URL.
         */
        public String lastUrl;

        public SupportWebViewClient(SupportActivity activity) {
            if (null != activity) {
                activityRef = new WeakReference<SupportActivity>(activity);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPageMonitor.getInstance().reportPageStart(view);
            lastUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WeakReference<SupportActivity> ref = activityRef;
            if (null == ref) {
                return;
            }
            SupportActivity activity = ref.get();
            if (null == activity) {
                return;
            }
            // Clears the history only after the page has finished, so that the newly loaded page
            // is part of what gets cleared.
            if (isClearHistoryPending(activity)) {
                getWebView(activity).clearHistory();
                setClearHistoryPending(activity, false);
            }

            setLoadingVisibleFor(activity, false);

            // On error: a toast, the tappable retry text, and the WebView cleared, stopped,
            // emptied of history and hidden. Otherwise the WebView is revealed.
            if (isLoadError(activity)) {
                TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getBaseContext().getString(R.string.string_http_data_nonet));
                getErrorText(activity).setVisibility(View.VISIBLE);
                getWebView(activity).clearView();
                getWebView(activity).stopLoading();
                getWebView(activity).clearHistory();
                getWebView(activity).setVisibility(View.GONE);
            } else {
                getWebView(activity).setVisibility(View.VISIBLE);
            }

            // Sets authSent after the first finished load with a signed-in user, even if
            // injectAuthResult skipped the injection because another host was showing.
            if (!isAuthSent(activity) && GuestConverter.getUserInfo().isMainAvailable()) {
                injectAuth(activity);
                setAuthSent(activity, true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WeakReference<SupportActivity> ref = activityRef;
            if (null == ref) {
                return;
            }
            SupportActivity activity = ref.get();
            if (null == activity) {
                return;
            }
            // Only records the failure; the error UI is applied by onPageFinished, which reads
            // this flag.
            setLoadError(activity, true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WeakReference<SupportActivity> ref = activityRef;
            if (null == ref) {
                // With no live activity, every navigation is blocked.
                return true;
            }
            SupportActivity activity = ref.get();
            if (null == activity) {
                return true;
            }
            // jsapiUtil gets the first chance to consume the URL; only then is the authCallback
            // check made.
            if (jsapiUtil.intercept(url, lastUrl, activity)) {
                return true;
            }

            // The page requests login data through an authCallback URL.
            if (url.toLowerCase().contains(AUTH_CALLBACK_PREFIX.toLowerCase())) {
                if (isAuthReady(activity)) {
                    WebView webView = getWebView(activity);
                    if (null != webView) {
                        injectAuth(activity);
                    }
                }
                return true;
            }
            return false;
        }
    }

    public static void injectAuth(SupportActivity activity) {
        // Static bridges that let the static nested clients call the activity's private methods.
        activity.injectAuthResult();
    }

    public static boolean isAuthReady(SupportActivity activity) {
        return activity.checkAuthReady();
    }

    public static final class SupportChromeClient extends WebChromeClient {
        public WeakReference<SupportActivity> activityRef;

        public SupportChromeClient(SupportActivity activity) {
            if (null != activity) {
                activityRef = new WeakReference<SupportActivity>(activity);
            }
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            WeakReference<SupportActivity> ref = activityRef;
            if (null == ref) {
                return;
            }
            SupportActivity activity = ref.get();
            if (null == activity) {
                return;
            }
            logMessage(activity, "openFileChooser2");
            setFileCallback(activity, uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        /**
         * Limits the picker to images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            WeakReference<SupportActivity> ref = activityRef;
            if (null == ref) {
                return;
            }
            SupportActivity activity = ref.get();
            if (null == activity) {
                return;
            }
            logMessage(activity, "openFileChooser1");
            setFileCallback(activity, uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        /**
         * Limits the picker to images and ignores both acceptType and capture.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            WeakReference<SupportActivity> ref = activityRef;
            if (null == ref) {
                return;
            }
            SupportActivity activity = ref.get();
            if (null == activity) {
                return;
            }
            logMessage(activity, "openFileChooser3");
            setFileCallback(activity, uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    if (null != filePathCallback) {
                        filePathCallback.onReceiveValue((null == value) ? null : new Uri[]{value});
                    }
                }
            });
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress is reported before the default handling runs.
            WebPageMonitor.getInstance().reportProgress(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Static accessors and setters let the nested clients read and write activity state. Each
     * setter returns the value it assigned.
     */
    public static WebView getWebView(SupportActivity activity) {
        return activity.webView;
    }

    public static boolean isClearHistoryPending(SupportActivity activity) {
        return activity.clearHistoryPending;
    }

    public static boolean isLoadError(SupportActivity activity) {
        return activity.loadError;
    }

    public static TextView getErrorText(SupportActivity activity) {
        return activity.errorText;
    }

    public static boolean isAuthSent(SupportActivity activity) {
        return activity.authSent;
    }

    /**
     * An inner class, so it holds the activity. On success it injects the login data, which still
     * happens only while the support page is showing.
     */
    public class LoginSuccessListener extends AbsLoginSubscriber {
        public LoginSuccessListener() {
        }

        @Override
        public void onLoginSuccess(String s) {
            injectAuth(SupportActivity.this);
        }
    }

    public static void logMessage(SupportActivity activity, String msg) {
        activity.log(msg);
    }

    /**
     * Lets the web client hide the loading views once a page has finished.
     */
    public static void setLoadingVisibleFor(SupportActivity activity, boolean b) {
        activity.setLoadingVisible(b);
    }

    public static boolean setAuthSent(SupportActivity activity, boolean authSent) {
        activity.authSent = authSent;
        return authSent;
    }

    public static boolean setLoadError(SupportActivity activity, boolean b) {
        activity.loadError = b;
        return b;
    }

    public static ValueCallback setFileCallback(SupportActivity activity, ValueCallback uploadMsg) {
        activity.fileCallback = uploadMsg;
        return uploadMsg;
    }

    public static boolean setClearHistoryPending(SupportActivity activity, boolean clearHistoryPending) {
        activity.clearHistoryPending = clearHistoryPending;
        return clearHistoryPending;
    }
}
