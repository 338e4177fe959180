/*
 * Shows a news item's web page in a WebView, under a title bar with back, close, share and refresh
 * controls. onCreate reads the launching intent, which is either an app link or a bundle holding a
 * parcelled Item. setWebParams then adjusts the URL, title and share flag by article type.
 * initView configures the WebView and loads the URL, and initListener wires the title bar, the JS
 * API bridge and the chrome and page clients. The inner CustomWebViewClient tracks the current
 * URL, records URLs it lets through in mUrls_302, throttles rapid navigations and swaps failed
 * loads for a bundled error page; the back handling reads that state. Pages drive the native side
 * through public methods such as setShareData and changeRightBtn, and download progress is pushed
 * back to the page as JavaScript calls, rate-limited per appId through idStates.
 */
package com.tencent.news.webview;

import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.news.R;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.view.OverScrollView;
import com.tencent.news.ui.view.detail.ArticleDeletedTipView;
import com.tencent.news.ui.view.titlebar.WebDetailTitleBar;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsapi.jsapiadapter.CustomWebBrowserForItemJsApiAdapter;
import com.tencent.news.webview.jsbridge.JavascriptBridge;
import com.tencent.news.webview.utils.WebViewFullScreenControl;
import com.tencent.news.webview.webchromeclient.CustomWebChromeClient;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.dislike.ShareDialog;
import app.share.ShareUtils;
import app.share.ShareImages;
import app.prefs.CommentUpDownStore;
import app.prefs.NewsReadSp;
import app.article.meta.NewsConstants;
import app.article.meta.ItemReadBroadcast;
import app.autodownload.DownloadManager;
import app.download.install.ApkFileUtils;
import download.listener.DownloadStateListener;
import app.media.player.ProgressBarSimulator;
import app.usercenter.nav.UserCenterConfigHelper;
import app.usercenter.nav.UserCenterEntryUtils;
import g.p.e0.n2.m0.reddot.RedDotStorage;
import app.redpacket.RedPacketMarker;
import app.redpacket.corner.RightCornerController;
import app.log.SslErrorDialogs;
import app.util.InvokeCountChecker;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.download.config.FileUtils2;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.device.BroadcastUtil;
import app.device.DeviceUtils2;
import app.net.config.RequestParams;
import app.user.session.UserInfoManager;
import app.rx.StickyEventBus;
import app.compat.CompatFixUtil;
import app.image.manager.ImageManager;
import comment.detail.IntentResolver;
import app.thread.TaskDispatcher;
import app.report2.ItemReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：webview里面跳转出来新闻浏览界面
 */
public class CustomWebBrowserForItemActivity extends AsyncWebviewBaseActivity implements ShareDialog.Refreshable, DownloadStateListener {
    public static final String DEFAULT_TITLE = "";
    /**
     * Values for mBackType, read from the intent. In this class only WEB_BROWSER_BACK_ICON changes
     * anything: initView then clears the back text on the title bar.
     */
    public static final int WEB_BROWSER_BACK_TEXT_ICON = 0;
    public static final int WEB_BROWSER_BACK_ICON = 1;
    public static final int WEB_BROWSER_BACK_TEXT = 2;
    public View mRootView;
    public ArticleDeletedTipView mArticleDeletedTipView;
    /**
     * Copied from the item in getIntentData. When set, initView skips loading the URL,
     * checkArticleDeleted replaces the content with a tip view, and refresh does nothing.
     */
    public boolean isArticleDeleted;
    public FrameLayout mContentArea;
    public OverScrollView mOverScrollView;
    /**
     * "正在加载图标"，加载到一定进度后隐藏
     */
    public ImageView mLoadingIcon;
    /**
     * 进度条
     */
    public ProgressBar progressBar;
    /**
     * Item的渠道id,统计用的
     */
    public String mChlid;
    /**
     * webview地址
     */
    public String mUrl;
    /**
     * The last URL the WebView started loading, other than the bundled error page. initView seeds
     * it from mUrl, and onPageStarted updates it. It is reloaded after an error, and it is passed
     * as the reference page to the SSL dialog and to jsapiUtil.intercept.
     */
    public String mCurrUrl;
    public String mTitleText;
    /**
     * The list position taken from the launching bundle. sendBroadCastforRead sends its read
     * broadcasts only when this is non-empty.
     */
    public String mClickPosition;
    /**
     * Set by setReportBodyParams, which acts on its "type" and "data" keys as soon as it is
     * stored.
     */
    public JSONObject mBodyParams;
    /**
     * Created in onCreate only after intent parsing succeeds, so it stays null when onCreate quits
     * early. stopLoadingAsync and the finishing check in shouldOverrideUrlLoading both require it
     * to be non-null.
     */
    public Handler mHandler;
    /**
     * When non-empty, replaces the default "WebDetail" returned by getOperationPageType.
     */
    public String mOperationPageType;
    public View mMask;
    /**
     * Starts from the "is_share_support" extra (default true). setWebParams can override it by
     * article type, and it gates the share button, share data and read broadcasts.
     */
    public boolean mShareSupported;
    public boolean mShowBackText;
    public boolean isBackToMain;
    public boolean mShowCloseText;
    public boolean mDisableGestureQuit;
    /**
     * True when the item's isFullScreen is "1"; initView then hides the whole title bar.
     */
    public boolean noTitleBar = false;
    public View mWebBrowserMaskView;
    /**
     * Set when the hardware back key is handled. unbindExitActionToBackBtn restores the
     * close-and-back layout only if this is set and the WebView can still go back.
     */
    public boolean hasClickBackBtn = false;
    /**
     * Read from the "isTuiGuang" extra. It is consulted only by setWebParams, for article type 5
     * with an empty title.
     */
    public boolean isTuiGuang;
    public boolean mIsWeatherDetail = false;       // 是否是天气详情页
    /**
     * When true, the title-bar back button leaves the activity at once instead of stepping back
     * through WebView history.
     */
    public boolean mIsActivePage;
    /**
     * Set by bindExitActionToBackBtn and cleared by unbindExitActionToBackBtn. While set, both the
     * hardware back key and the title-bar back button quit the activity directly.
     */
    public boolean mExitActionToBackBtn;
    public int mBackType = WEB_BROWSER_BACK_TEXT_ICON;
    /**
     * Gates whether changeRightBtn may show or hide the refresh icon. It is also passed to the
     * share dialog on each share click.
     */
    public boolean mNeedRefresh = true;  // 默认显示刷新按钮
    /**
     * Started in initView as soon as the progress bar exists, and completed in doOnPageFinished,
     * so the bar animates before real progress arrives.
     */
    public ProgressBarSimulator mProgressBarSimulator;
    /**
     * From the "if_from_user_center" extra. When set, sendBroadCastforRead also updates the
     * "newGame" red-dot version.
     */
    public boolean ifFromUC;
    /**
     * 302请求中的url
     */
    public ArrayList<String> mUrls_302 = new ArrayList<String>();
    /**
     * Kept so onDestroy can dismiss the SSL dialog if it is still showing.
     */
    public Dialog mSslErrorDialog;
    /**
     * One of two conditions for injecting the image-click script; isEnableShowBigImg also requires
     * the item's openBigImage to be "1".
     */
    public boolean enableShowBigImg = true;

    /**
     * Built from a remotely configured maximum count and a 1000 ms value. shouldOverrideUrlLoading
     * calls onInvoke for each http(s) URL and blocks the navigation whenever that call returns
     * true.
     */
    public InvokeCountChecker mCheckCountHelper = new InvokeCountChecker(RemoteValuesHelper.getCheckMaxCountForInvokeFun(), 1000L);

    /**
     * Stamped when the first load starts and again when the refresh icon triggers a reload.
     */
    public long startLoadTime;

    /**
     * Created in initView only for cross articles, and handed to the script interface in
     * initListener. initView must therefore run before initListener.
     */
    public WebViewFullScreenControl mFullScreenControl;

    /**
     * download state回调中不支持多任务通知，这里保存各个任务正在通知的downloadState
     * 同时保存一个时间戳，如果跟上一次相同，但小于1500毫秒，则忽略这个通知，规范客户端通知
     * 的频率
     */
    public Map<String, ArrayList> idStates;

    /**
     * Acts only on a key-up whose key-down was flagged in hasKeyDown, and clears the flag so one
     * press is handled once. A stray key-up is consumed without effect.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //如果不是KeyDown，不接管
        if (!hasKeyDown) {
            return true;
        }

        hasKeyDown = false;

        // Back is always consumed here. It either steps back in WebView history or quits the
        // activity, and it never reaches the superclass.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            //如果是"退出"，则直接退出
            if (mExitActionToBackBtn) {
                quitActivity();
                return true;
            }
            hasClickBackBtn = true;
            // Even when history exists, the error page and some history layouts make back leave
            // the activity instead of navigating.
            if (mWebView.canGoBack()) //如果webview可以回退
            {
                //如果是"加载页面失败"，则返回键直接回退native
                if ("file:///android_asset/error.html".equals(mWebView.getUrl())) {
                    quitActivity();
                } else {
                    WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
                    //如果存在302过的url,不让用户webview回退
                    boolean bswitch = false;
                    // bswitch becomes true in two cases. In the first, the current entry is at
                    // index 1 and either that entry was let through by shouldOverrideUrlLoading or
                    // index 0 is about:blank, the preload used on API 19. In the second, the
                    // previous entry is the error page. Example: history [about:blank, article] at
                    // index 1 quits instead of returning to a blank page.
                    if (null != webBackForwardList && webBackForwardList.getSize() > 1) {
                        if (webBackForwardList.getCurrentIndex() == 1
                                && (mUrls_302.contains(webBackForwardList.getItemAtIndex(1).getUrl()) || "about:blank".equals(webBackForwardList.getItemAtIndex(0).getUrl()))) {
                            bswitch = true;
                        } else if ("file:///android_asset/error.html".equals(webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl())) {
                            bswitch = true;
                        }
                    }

                    if (bswitch) {
                        //当前返回历史中有302过的页面不允许web回退，客户端直接退出即可
                        quitActivity();
                    } else {
                        mWebView.goBack();
                    }

                }
            } else {
                quitActivity();
            }

            return true;

        }

        // Keys other than back go to the superclass after the key-down check.
        return super.onKeyUp(keyCode, event);

    }

    /**
     * Reports each touch to ClickReporter twice: once before dispatch, and once after with the
     * dispatch result, so it sees whether a view consumed the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigChanged(this, newConfig);
    }

    /**
     * Setup order matters. The intent must be parsed before setWebParams can rewrite the URL and
     * title, initView uses those values to build the page, and initListener needs the views and
     * WebView that initView found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            UserInfoManager.syncCookies(this);
        }
        disableSlidingLayout(true);
        setContentView(R.layout.custom_web_browser_layout);

        // A second cookie sync that tolerates a null user and swallows any Exception or Error, so
        // a failure here cannot stop the activity from starting.
        prepareCookie();

        // Fills mItem, mUrl and every flag read afterwards. reportStartRender runs even when
        // parsing failed, before the failure path below.
        boolean initRet = getIntentData();

        reportStartRender();

        // On failure the user sees a toast, a warning is logged and the activity quits before any
        // view or WebView is set up. That is why later code can assume mHandler, mTitleBar and
        // mWebView exist.
        if (!initRet) {
            TipsToast2.getInstance().showGatedDefaultTips("数据错误，请稍后再试");
            UploadLog.logWarning("CustomWebBrowserForItemActivity", "CustomWebBrowserForItemActivity start failed! Bundle data is null");
            quitActivity();
            return;
        }

        // setWebParams must run before initView, because initView reads mUrl, mTitleText and
        // mShareSupported when it builds the title bar and loads the page.
        setWebParams();
        mHandler = new Handler();
        initView();
        initListener();
        broadcastReadCountPlusOne();

        enableStrictSlideMode(true);
    }

    /**
     * Syncs login cookies into the web layer only when a main user account is available. Any
     * throwable is ignored.
     */
    private void prepareCookie()
    {
        try {
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo != null && userInfo.isMainAvailable())
            {
                UserInfoManager.syncCookies(this);
            }
        } catch (Exception ignore) {
        } catch (Error ignore) {
        }
    }


    private void deleteAfterReportSuccess()
    {
    }

    /**
     * Returns the tracked mCurrUrl, which the page client keeps updated from onPageStarted.
     */
    public String getCurrentUrl() {
        return mCurrUrl;
    }

    @Override
    public String getOperationExtraId() {
        return StringUtils.nullToEmpty(mUrl);
    }

    @Override
    public String getOperationExtraType() {
        return StringUtils.nullToEmpty(mSchemeFrom);
    }

    @Override
    public String getOperationPageType() {
        if (!StringUtils.isEmpty(mOperationPageType)) {
            return mOperationPageType;
        }

        return "WebDetail";
    }

    /**
     * Returns false, and onCreate quits, when there is no intent, a refused app link, no extras, no
     * parcelled item, or parsing throws. In debug builds a parsing error is rethrown so it cannot be
     * missed.
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        // An intent that carries data is handled as an app link, and the bundle is never read, so
        // this method does not set mItem. Success means only that the host was accepted and mUrl
        // was set.
        Uri appUri = intent.getData();
        if (appUri != null) {
            startNewsDetailByAppLink(appUri);
            return mUrl != null;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }

        try {
            mItem = bundle.getParcelable("com.tencent.news.detail");
            if (mItem == null) {
                return false;
            }

            // The title-bar visibility depends on the item alone, not on an intent flag.
            noTitleBar = "1".equals(mItem.isFullScreen);
            mPageJumpType = IntentResolver.readPageJumpType(bundle);
            mChlid = bundle.getString("com.tencent_news_detail_chlid");
            mTitleText = bundle.getString("com.tencent.news.newsdetail");
            mClickPosition = bundle.getString("com.tencent_news_list_item");
            // Defaults favour showing the controls: share, back text and close text default to
            // true, while gesture-quit disabling and the active-page flag default to false.
            mShareSupported = bundle.getBoolean("is_share_support", true);
            mShowBackText = bundle.getBoolean("show_back_text", true);
            mShowCloseText = bundle.getBoolean("show_close_text", true);
            mDisableGestureQuit = bundle.getBoolean("disable_gesture_quit", false);
            mIsActivePage = bundle.getBoolean("is_active", false);
            mBackType = intent.getIntExtra("com.tencent.news.webbrowser.back_type", WEB_BROWSER_BACK_TEXT_ICON);
            mNeedRefresh = intent.getBooleanExtra("com.tencent.news.webbrowser.refresh", true);
            mSchemeFrom = intent.getStringExtra("scheme_from");
            ifFromUC = intent.getBooleanExtra("if_from_user_center", false);
            isBackToMain = intent.getBooleanExtra("is_back_to_main", false);
            isTuiGuang = intent.getBooleanExtra("isTuiGuang", false);
            mIsWeatherDetail = intent.getBooleanExtra("is_weather_detail", false);
            mOperationPageType = intent.getStringExtra("ActivityPageTypeKey");

            // 如果是attach的item，一进来就标记为已读
            if (!TextUtils.isEmpty(mItem.getId())) {
                NewsReadSp.markItemRead(mItem);
            }
        } catch (Exception e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                TipsToast2.getInstance().showGatedDefaultTips("数据解析异常");
                UploadLog.logWarning("CustomWebBrowserForItemActivity", "bundle数据解析异常", e);
            }
            return false;
        }

        // An empty or fixed placeholder title on an item whose flag is "10" is replaced with a
        // fixed label.
        if ((TextUtils.isEmpty(mTitleText) || mTitleText.equals("示例资讯")) && "10".equals(mItem.getFlag())) {
            mTitleText = "广告";
        }
        isArticleDeleted = mItem.isDeleteArticle();
        mUrl = mItem.getUrl();

        // Article type 17 gets the theme parameter added here. initView later passes the URL
        // through ThemeManager.addIsnmParam again when loading it.
        if ("17".equals(mItem.getArticletype())) {
            mUrl = themeSettingsHelper.addIsnmParam(mUrl);
        }
        return true;
    }

    /**
     * The checks below are independent ifs, so later blocks overwrite earlier ones. Example: a
     * type 9 item with mb data and needShare 1 first takes the item URL, then has the theme and
     * deviceid parameters appended, and finally is reset to the plain item URL by the needShare
     * block.
     */
    private void setWebParams() {
        if (mItem != null) {
            // Type 5 is the only type whose URL is rebuilt here, by makeUrl, rather than taken
            // from the item.
            if ("5".equalsIgnoreCase(mItem.getArticletype())) {
                mShareSupported = true;
                mUrl = makeUrl();
                if ("".equals(mTitleText)) {
                    if ("10".equals(mItem.getFlag())) {
                        mTitleText = "";
                    } else if (isTuiGuang) {
                        mTitleText = "";
                    }
                }
            }
            // 如果articletype is 9,说明是普通的URL链接
            if ("9".equalsIgnoreCase(mItem.getArticletype())) {
                mShareSupported = true;
                mUrl = mItem.getUrl();
                if ("".equals(mTitleText)) {
                    mTitleText = "";
                }

                // A non-empty ad title overrides whatever title the intent supplied.
                if (mItem.getAdTitle() != null && !"".equals(mItem.getAdTitle())) {
                    mTitleText = mItem.getAdTitle();

                    if (TextUtils.isEmpty(mTitleText)) {
                        mTitleText = "";
                    }
                }
                startSharedIconRequest(); // 申请news logo
            }
            if ("11".equalsIgnoreCase(mItem.getArticletype())) {
                mShareSupported = true;
                mUrl = mItem.getUrl();
                mTitleText = "";
            }
            if ("13".equalsIgnoreCase(mItem.getArticletype())) {
                mShareSupported = false;
                mUrl = mItem.getUrl();
                mTitleText = "";
            }
            if ("15".equalsIgnoreCase(mItem.getArticletype())) {
                mShareSupported = true;
                mUrl = mItem.getUrl();
                startSharedIconRequest(); // 申请news logo
            }
            if ("16".equalsIgnoreCase(mItem.getArticletype())) {
                mUrl = mItem.getUrl();
            }
            // Type 2 disables sharing only when needShare is 0. A needShare of 1 re-enables it
            // further down.
            if ("2".equalsIgnoreCase(mItem.getArticletype()) && mItem.needShare == 0) {
                mShareSupported = false;
            }

            // Items with mb data get the theme parameter plus a deviceid parameter appended to
            // whatever URL the earlier blocks chose.
            if (mItem.getMb_data() != null) {
                String params = "&deviceid=" + DeviceUtils2.getImei();
                mUrl = themeSettingsHelper.addIsnmParam(mUrl) + params;
            }
            if (mItem.needShare == 1) {
                mShareSupported = true;
                mUrl = mItem.getUrl();
                mTitleText = "";
            }
            //针对xwm详情页没有title
            if (mItem.isCrossArticle()) {
                mTitleText = "";
            }

            // Read counts are reported for every item except type 5, unless needShare is 1. Type 5
            // with needShare 1 is still reported.
            if (!"5".equals(mItem.getArticletype()) || mItem.needShare == 1) {
                reportH5Read();
            }
        }
    }

    /**
     * Tears the page down in a fixed order. First it clears the empty-bodied hook. Then it blanks,
     * detaches and destroys the WebView and drops the delayed listener runnable. After that it
     * dismisses the dialog, the full-screen helper and the share dialog, cancels download requests
     * and destroys the script interface. The superclass runs last.
     */
    @Override
    public void onDestroy() {
        deleteAfterReportSuccess();
        try {
            if (mWebView != null) {
                // The WebView is stopped, sent to about:blank and reloaded before it is detached
                // and destroyed. Any exception is printed so the rest of onDestroy still runs.
                mWebView.stopLoading();
                mWebView.loadUrl("about:blank");
                mWebView.reload();
                mContentArea.removeView(mWebView);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView.removeCallbacks(addListenerRunnable);
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != mSslErrorDialog && mSslErrorDialog.isShowing()) {
            mSslErrorDialog.dismiss();
            mSslErrorDialog = null;
        }

        if (mFullScreenControl != null) {
            mFullScreenControl.onDestroy();
        }

        mShareDialog.clearWebBrowserData();
        mShareDialog.unRegister();

        // Cancels the request for each tracked appId and drops the map. Any later
        // downloadStateChanged then finds idStates null and pushes nothing to the page.
        if (idStates != null) {
            for (String appId : idStates.keySet()) {
                DownloadManager.getInstance().cancelRequest(appId);
            }
            idStates = null;
        }

        if (mScriptInterface != null) {
            mScriptInterface.destroy();
        }
        // Clears the progress bar's animation and, on API 21 and above, jumps its state animator
        // to its current state, ignoring any exception from that call.
        if (progressBar != null) {
            progressBar.clearAnimation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator animator = progressBar.getStateListAnimator();
                if (animator != null) {
                    try {
                        // 捕获可能出现的异常
                        animator.jumpToCurrentState();
                    } catch (Exception e) {
                    }
                }
            }
            progressBar = null;
        }

        super.onDestroy();
    }

    /**
     * Below API 19 only, the WebView is removed and destroyed one second after the window
     * detaches. This is skipped if mContentArea is null at that moment.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT < 19 && mWebView != null) {
            // 延时一秒再销毁webview
            mWebView.postDelayed(new Runnable() {
                public void run() {
                    if (mContentArea != null) {
                        mContentArea.removeView(mWebView);
                        mWebView.removeAllViews();
                        mWebView.destroy();
                        mWebView = null;
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 保存Webview状态
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * The loading icon hides from 25% progress. Each report of 100% with sharing enabled refills
     * share data, sends the read broadcasts and focuses the WebView, so every finished load
     * repeats these steps.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 25) {
            mLoadingIcon.setVisibility(View.GONE);
        }
        if (mShareSupported && newProgress >= 100) {
            shareNewsData();
            sendBroadCastforRead();
            if (mWebView != null) {
                mWebView.requestFocus();
            }
        }
    }

    /**
     * Re-registers this activity as the download listener 500 ms after each resume. This restores
     * the listeners that onPageStarted removes when a new page starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
            mWebView.postDelayed(addListenerRunnable, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the content URL for article type 5. It starts from the request base URL, the endpoint
     * name and id, then adds articlepage and article_pos when shouldShowSplash allows, chlid when
     * set, and then the common query string. Example: id A1 and chlid c without splash give base +
     * endpoint + "?id=A1&chlid=c&" + common params. An exception is printed and the partial URL
     * returned.
     */
    private String makeUrl() {
        StringBuilder urlBuilder = null;
        try {
            urlBuilder = new StringBuilder();

            urlBuilder.append(NewsRequestFactory.RL_BASE_URL);
            urlBuilder.append("getQQNewsSimpleHtmlContent");

            urlBuilder.append("?");
            urlBuilder.append("id=");
            urlBuilder.append(mItem.getId());

            if (NewsRequestFactory.shouldShowSplash(mItem)) {
                urlBuilder.append("&");
                urlBuilder.append("articlepage");
                urlBuilder.append("=");
                urlBuilder.append(mItem.articlePage);

                urlBuilder.append("&");
                urlBuilder.append("article_pos");
                urlBuilder.append("=");
                urlBuilder.append(mItem.articlePos);
            }

            if (mChlid != null) {
                urlBuilder.append("&");
                urlBuilder.append("chlid");
                urlBuilder.append("=");
                urlBuilder.append(mChlid);
            }

            // 公共参数信息
            urlBuilder.append("&");
            urlBuilder.append(RequestParams.getQueryString());

            // For a logged-in main user the cookie query is appended exactly as returned, with no
            // separator added here.
            if (UserInfoManager.getUserInfo().isMainAvailable()) {
                // 用户信息
                urlBuilder.append(UserInfoManager.buildCookieQuery());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlBuilder.toString();
    }

    /**
     * Finds the views, configures the WebView and starts the first load. Flags set by
     * getIntentData and setWebParams decide which title-bar controls stay visible.
     */
    private void initView() {
        mRootView = findViewById(R.id.root);
        mLoadingIcon = (ImageView) findViewById(R.id.webbrowser_loading_icon);
        mTitleBar = (WebDetailTitleBar) findViewById(R.id.custom_web_browser_for_item_title_bar);
        // The share button is shown first and hidden a few lines below when sharing is not
        // supported, so the final state follows mShareSupported.
        mTitleBar.showShareBtn();
        if (noTitleBar) {
            mTitleBar.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        mProgressBarSimulator = new ProgressBarSimulator(progressBar);
        mProgressBarSimulator.start();
        mWebView = (BaseWebView) findViewById(R.id.web_detail_webview);
        registerLongPressForWebView();
        CompatFixUtil.fixWebViewMotion(mWebView);
        mMask = findViewById(R.id.mask_view);
        mWebBrowserMaskView = findViewById(R.id.web_browser_mask_view);
        mContentArea = (FrameLayout) findViewById(R.id.custom_web_browser_content_area);
        mOverScrollView = (OverScrollView) findViewById(R.id.over_scroll_view);

        mTitleBar.setTitleText(mTitleText);

        if (!mShareSupported) {
            mTitleBar.hideShareBtn();
        }
        if (!mShowBackText) {
            mTitleBar.hideBackText();
        }
        if (!mShowCloseText) {
            mTitleBar.hideCloseText();
        }

        setGestureQuit(mDisableGestureQuit);

        if (mBackType == WEB_BROWSER_BACK_ICON) {
            mTitleBar.setBackText("");
        }

        // Below API 18, password saving is turned off; any throwable from that call is ignored.
        if (Build.VERSION.SDK_INT < 18) {
            try {
                mWebView.getSettings().setSavePassword(false);//禁止保存密码
            } catch (Throwable t) {
            }
        }

        // Pages get JavaScript, DOM storage, databases, geolocation, script-opened windows and
        // plugins. The default user agent has a fixed app suffix added, and zoom is disabled while
        // wide viewport and overview mode fit the page to the screen.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setSupportZoom(false); //取消使用窗口双击和触摸调整缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Below API 19 the WebView database path is pointed at the app's private "databases"
        // directory.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            String dbPath = mWebView.getContext().getDir("databases", 0).getPath();
            mWebView.getSettings().setDatabasePath(dbPath);
        }

        // On API 11 to 16, fixWebView removes a JavaScript interface that the WebView itself
        // exposes to pages on those versions.
        if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 17) {
            fixWebView();
        }

        // This blank first entry is why onKeyUp treats about:blank at index 0 specially and why
        // doOnPageFinished clears history once on API 19.
        if (android.os.Build.VERSION.SDK_INT == 19) {
            // 4.4上先加载空白页
            mWebView.loadUrl("about:blank");
        }

        mCurrUrl = mUrl;
        startLoadTime = System.currentTimeMillis();

        // Deleted articles never load their URL. checkArticleDeleted shows the tip view instead.
        if (!isArticleDeleted) {
            mWebView.loadUrl(ThemeManager.getInstance().addIsnmParam(mUrl));
        }

        checkArticleDeleted();

        if (null != mItem && mItem.isCrossArticle()) {
            mFullScreenControl = new WebViewFullScreenControl(this, mItem, mTitleBar, mContentArea);
            mFullScreenControl.initCustomWebDetailView();
        }
    }

    /**
     * For deleted articles, hides every child of the content area and inflates the tip view from
     * its stub only once. It also fills share data and sends the read broadcasts directly, because
     * no page load will reach the 100% progress that normally triggers them.
     */
    private void checkArticleDeleted() {
        if (isArticleDeleted) {
            if (null != mContentArea) {
                for (int i = 0, size = mContentArea.getChildCount(); i < size; i++) {
                    View child = mContentArea.getChildAt(i);
                    if (child != null) {
                        child.setVisibility(View.GONE);
                    }
                }
            }

            if (null == mArticleDeletedTipView) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_article_deleted_tip);
                if (null != viewStub) {
                    viewStub.inflate();
                }
                mArticleDeletedTipView = (ArticleDeletedTipView) findViewById(R.id.article_delete_tip);
                if (null != mArticleDeletedTipView) {
                    mArticleDeletedTipView.applyTheme();
                }
            }
            if (null != mArticleDeletedTipView) {
                mArticleDeletedTipView.setVisibility(View.VISIBLE);
            }

            if (mShareSupported) {
                shareNewsData();
                sendBroadCastforRead();
            }
        }

    }

    /**
     * Removes the searchBoxJavaBridge_ object by name. initView calls this only on API 11 to 16.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void fixWebView() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * Wires the title bar, the download handler, the JS API script interface with its chrome and
     * page clients, and the optional welfare-page event subscription. It must run after initView,
     * which supplies mTitleBar, mWebView and mFullScreenControl.
     */
    private void initListener() {
        // The title-bar back button uses canGoBackByWebView. Unlike the hardware back key, it does
        // not check the error page or mUrls_302 itself.
        View.OnClickListener backBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitActionToBackBtn || mIsActivePage) {
                    quitActivity();
                } else {
                    if (canGoBackByWebView()) {
                        mWebView.goBack();
                    } else {
                        quitActivity();
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };
        mTitleBar.setBackBtnClickListener(backBtnListener);
        mTitleBar.setBackTextClickListener(backBtnListener);

        mTitleBar.setCloseTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Tapping the title scrolls the WebView to the top and calls the page's scroll-to-top hook
        // only if the page defines it.
        mTitleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.scrollTo(0, 0);
                    // 回顶
                    mWebView.loadUrl("javascript:if(typeof(_jsBridgePageScroll2Top_)!='undefined'){_jsBridgePageScroll2Top_();}");
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        mTitleBar.setShareClickListener(mItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share list opens only with a network connection. The refresh flag is pushed
                // again first because changeRightBtn may have changed the buttons since the dialog
                // was set up.
                if (NetStatusUtils.isConnected()) {
                    mShareDialog.setNeedRefresh(mNeedRefresh);//如果点击前通过changeRightBtn隐藏了刷新之后，确保这个标记仍然正确
                    mShareDialog.showShareList(CustomWebBrowserForItemActivity.this, 101, mTitleBar.getShareBtn());
                }

                if (mFullScreenControl != null) {
                    mFullScreenControl.bossCrossShare();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // The share icon acts as the refresh control. After a failed load the WebView is on the
        // error page, so mCurrUrl is loaded again instead of reloading the error page.
        mTitleBar.getShareIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mWebView && NetStatusUtils.isConnected()) {
                    startLoadTime = System.currentTimeMillis();
                    if ("file:///android_asset/error.html".equals(mWebView.getUrl())) {
                        mWebView.loadUrl(mCurrUrl);
                    } else {
                        mWebView.reload();
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        if (null != mWebView) {
            // File downloads started by the page are not fetched here. The URL is passed to
            // jsapiUtil.popUpDialog instead.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    jsapiUtil.popUpDialog(CustomWebBrowserForItemActivity.this, downloadUrl);
                }
            });
            // The chrome client and the page client share this one script interface, which also
            // gets the share dialog and, for cross articles, the full-screen helper.
            mScriptInterface = new H5JsApiScriptInterface(this, mWebView, new CustomWebBrowserForItemJsApiAdapter(this));
            mScriptInterface.setShareDialog(mShareDialog);
            CustomWebChromeClient webChromeClient = new CustomWebChromeClient(mScriptInterface, this);
            mWebView.setWebChromeClient(webChromeClient);
            mWebView.setWebViewClient(new CustomWebViewClient(mScriptInterface, mItem));

            if (mFullScreenControl != null) {
                mScriptInterface.setWebViewFullScreenControl(mFullScreenControl);
            }
        }

        // Only welfare URLs subscribe to RedPacketMarker sticky events. The subscription lasts
        // until the activity's DESTROY event, and each event asks the page, on the main thread, to
        // reload its user info.
        if (RightCornerController.isWelfareUrl(mUrl)) {
            StickyEventBus.getInstance().observe(RedPacketMarker.class).compose(this.<RedPacketMarker>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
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

    /**
     * Lowercases the host with a fixed locale and accepts the whole URI as mUrl only for an
     * allowed host. Any other host, or an exception such as a null host, quits the activity, and
     * getIntentData then returns false because mUrl stays null.
     */
    private void startNewsDetailByAppLink(Uri appUri) {
        try {
            String host = appUri.getHost().toLowerCase(Locale.US);
            if (isAppLinkHost(host)) {//简单验证一下
                mUrl = appUri.toString();
                mSchemeFrom = "app_link";
            } else {
                quitActivity();
            }
        } catch (Exception e) {
            quitActivity();
        }
    }

    /**
     * Matches the allowed domain exactly or any subdomain of it. The leading dot in the suffix
     * check stops a host that merely ends in the same letters from matching.
     */
    private static boolean isAppLinkHost(String host) {
        return "portal.example".equals(host) || host.endsWith(".portal.example");
    }

    /**
     * Sends two read broadcasts carrying the same bundle of item and list position. The first uses
     * the action from the launching intent if present, otherwise the fixed prefix plus the channel
     * id (chlid "c1" gives "news_had_read_broadcastc1"). The second uses the offline action. Both
     * are skipped without a click position.
     */
    private void sendBroadCastforRead() {
        //发已读广播给频道
        if (mClickPosition != null && mClickPosition.length() > 0) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("news_id", mItem);
            mBundle.putString("com.tencent_news_list_item", mClickPosition);
            intent.putExtras(mBundle);

            String action = ItemReadBroadcast.getReadBroadcastId(getIntent());
            if (action != null) {
                intent.setAction(action);
            } else {
                intent.setAction("news_had_read_broadcast" + mChlid);
            }
            BroadcastUtil.sendPermissionBroadcast(CustomWebBrowserForItemActivity.this, intent);

            //发离线已读广播
            intent = new Intent();
            intent.setAction("news_had_read_for_offline_action");
            intent.putExtras(mBundle);
            BroadcastUtil.sendPermissionBroadcast(CustomWebBrowserForItemActivity.this, intent);
        }

        // Pages opened from the user center also record the "newGame" entry's version, looked up
        // among all configured entries, as its red-dot state.
        if (ifFromUC) {
            // 设置小红点状态
            if (UserCenterConfigHelper.getInstance().getOrCreateConfig() != null) {
                UserCenterEntry entry =
                        UserCenterEntryUtils.findEntryInAll("newGame", UserCenterConfigHelper.getInstance().getOrCreateConfig().entry);
                if (entry != null) {
                    RedDotStorage.setRedDot("newGame", entry.upVer);
                }
            }
        }
    }

    /**
     * 上报阅读数量
     */
    private void reportH5Read() {
        // Dispatches the item's read-count request with no callback, so its result is not observed
        // here.
        TaskDispatcher.dispatch(ItemReporter.readCountRequest(mItem, mChlid), null);
    }


    /**
     * 启动请求,下载share logo
     */
    private void startSharedIconRequest() {
        // Requests only the first non-empty thumbnail as a small image, with this activity as the
        // image callback.
        if (mItem != null) {
            String[] thumbnails_qqnews = mItem.getThumbnails_qqnews();
            if (thumbnails_qqnews != null && thumbnails_qqnews.length > 0) {
                String url = thumbnails_qqnews[0];
                if (url != null && !"".equals(url)) {
                    ImageManager.getInstance().loadImage(url, url, ImageType.SMALL_IMAGE, this, this);
                }
            }
        }
    }

    private void startSharedIconRequest(String url) {
        // Accepts only URLs starting with "http" in any case, which covers https.
        if (url != null && url.toLowerCase(Locale.US).startsWith("http")) {
            ImageManager.getInstance().loadImage(url, url, ImageType.SMALL_IMAGE, this, this);
        }
    }

    /**
     * 设置分享数据
     */

    private void shareNewsData() {
        // Enables the share button and fills the share dialog. An http share image is used alone;
        // otherwise images are built from the thumbnails if there are any; otherwise an empty
        // array is used. The same list goes to both groups of share targets.
        mTitleBar.getShareBtn().setEnabled(true);
        mShareDialog.setParams("", null, mItem, "", mChlid);
        String[] imageUrl = null;
        if (mItem.getShareImg().toLowerCase(Locale.US).startsWith("http")) {
            imageUrl = new String[]{mItem.getShareImg()};
        } else {
            if (null != mItem.getThumbnails_qqnews() && mItem.getThumbnails_qqnews().length > 0) {
                imageUrl = ShareImages.buildShareImages(mItem, null);
            } else {
                imageUrl = new String[0];
            }
        }
        mShareDialog.setImageWeiBoQZoneUrls(imageUrl);
        mShareDialog.setImageWeiXinQQUrls(imageUrl);
    }

    /**
     * Starts tracking an appId as a two-element list: index 0 holds the status as an Integer,
     * index 1 the time in ms as a Long. Calling it again replaces the entry, and because the time
     * is stamped now, an identical state reported within 1500 ms is suppressed.
     */
    public void addAppId(String appId, int status) {
        if (idStates == null) {
            idStates = new HashMap<String, ArrayList>();
        }

        //appId,<status,updateTime>
        ArrayList v = new ArrayList();
        v.add(status);
        v.add(System.currentTimeMillis());
        idStates.put(appId, v);
    }

    /**
     * Pushes progress to the page only for tracked appIds, and only when the state changed or at
     * least 1500 ms have passed. Example: state 2 pushed at t=0 is dropped at t=1000 and pushed
     * again at t=1600, while a change to state 3 at t=100 is pushed at once. Percent is sent both
     * as a number and as text, such as 42 and '42%'.
     */
    @Override
    public void downloadStateChanged(String appId, int state, long bytes, long length) {
        int percent = ApkFileUtils.calcProgress(bytes, length);
        String progress = percent + "%";
        if (mWebView != null && idStates != null) {
            long now = System.currentTimeMillis();
            ArrayList v = idStates.get(appId);
            if (v != null) {
                if (((Integer) v.get(0)).intValue() != state || (now - ((Long) v.get(1)).longValue()) >= 1500) {
                    mWebView.loadUrl("javascript:downloadStateChanged('" + appId + "'," + state + "," + percent + ",'" + progress + "');");

                    v.set(0, state);
                    v.set(1, Long.valueOf(now));
                    idStates.put(appId, v);
                }
            }
        }
    }

    /**
     * Lets the page make back quit the activity directly, and hides the back and close texts while
     * that binding holds.
     */
    public void bindExitActionToBackBtn() {
        mExitActionToBackBtn = true;
        showBackBtnOnly();
    }

    /**
     * Shows back and close texts again only if the WebView can go back and the hardware back key
     * has been used. The flag is cleared after the layout is chosen.
     */
    public void unbindExitActionToBackBtn() {
        if (mWebView.canGoBack() && hasClickBackBtn) {
            showCloseAndBackBtn();
        } else {
            showBackBtnOnly();
        }
        mExitActionToBackBtn = false;
    }

    /**
     * 显示webview返回键和关闭键，也可以只显示关闭键
     */
    private void showCloseAndBackBtn() {
        // Sets the back label from resources and then shows the close text, subject to the intent
        // flags checked in showCloseBtn.
        if (mTitleBar != null) {
            mTitleBar.setBackText(getResources().getString(R.string.back));
        }
        showCloseBtn();
    }

    /**
     * 只显示webview关闭键
     */
    private void showCloseBtn() {
        // Honours the intent's show_back_text and show_close_text choices, and brings the close
        // text to the front so it draws above overlapping title views.
        if (mTitleBar != null) {
            if (mShowBackText) {
                mTitleBar.enableBackText();
            }
            if (mShowCloseText) {
                mTitleBar.showCloseText();
                if (mTitleBar.getCloseTextView() != null) {
                    mTitleBar.getCloseTextView().bringToFront();
                }
            }
            return;
        }
    }

    /**
     * 只显示webview退出键
     */
    private void showBackBtnOnly() {
        // Hides both the back text and the close text, leaving only the back icon.
        hideCloseBtn();
    }

    /**
     * 只显示webview退出键
     */
    private void hideCloseBtn() {
        if (mTitleBar != null) {
            mTitleBar.hideBackText();
            mTitleBar.hideCloseText();
            return;
        }
    }


    public void changeWebBrowserTitle(String webTitle) {
        // Empty titles are ignored. mTitleText changes only when the title bar exists, so the
        // stored title and the shown title stay in step.
        if (!TextUtils.isEmpty(webTitle)) {
            if (mTitleBar != null) {
                mTitleText = webTitle;
                mTitleBar.setTitleText(webTitle);
            }
        }
    }

    /**
     * Cross articles keep their own title-bar style. The page is told the theme as
     * changeThemeType(1) for the alternate theme and changeThemeType(0) otherwise.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        if (null != mTitleBar) {
            if (null == mItem || !mItem.isCrossArticle()) { // do not override style for cross article
                mTitleBar.applyStyle();
            }
        }

        themeSettingsHelper.setViewBackgroundColor(this, mWebBrowserMaskView, R.color.mask_webview_color);
        themeSettingsHelper.setViewBackgroundColor(this, mMask, R.color.mask_page_color);
        themeSettingsHelper.setImageDrawable(this, mLoadingIcon, R.drawable.default_big_logo);

        ImmersiveHelper.setTitleBarColor(this, themeSettingsHelper, mRootView);

        if (null != mArticleDeletedTipView) {
            mArticleDeletedTipView.applyTheme();
        }

        if (mOverScrollView != null) {
            mOverScrollView.onThemeChanged();
        }

        if (null != mWebView) {
            mWebView.loadUrl("javascript:changeThemeType(" + (themeSettingsHelper.usesAlternateTheme() ? 1 : 0) + ")");
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page client created once per WebView in initListener. hasClearHistory makes the API 19
     * history clearing run only once, on the first real page.
     */
    public class CustomWebViewClient extends com.tencent.news.webview.jsbridge.BaseWebViewClientForReport {
        public boolean hasClearHistory;

        public CustomWebViewClient(Object ScriptInterface, Item item) {
            super(ScriptInterface);
            setItem(item);
        }

        private void stopLoadingAsync() {
            // Posting defers stopLoading until after the current client callback returns. mWebView
            // is checked again because onDestroy may have nulled it in the meantime.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.stopLoading();
                        }
                    }
                });
            }
        }

        @Override
        public void doOnPageFinished(WebView view, final String url) {
            // On API 19 the blank preload finishing is ignored. The first real page clears history
            // once so the blank entry cannot be navigated back to.
            if (Build.VERSION.SDK_INT == 19) {
                if ("about:blank".equals(url)) {
                    return;
                } else {
                    if (!hasClearHistory) {
                        try {
                            if (mWebView != null) {
                                // 清除history中的about:blank
                                mWebView.clearHistory();
                                hasClearHistory = true;
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
            }

            // Images are unblocked and the WebView and mask made visible only once a page
            // finishes, so nothing shows before the first load completes.
            if (mWebView != null) {
                mWebView.getSettings().setBlockNetworkImage(false);
                mWebView.setVisibility(View.VISIBLE);
                mWebBrowserMaskView.setVisibility(View.VISIBLE);
                if (mIsWeatherDetail) {
                    // evaluateJavascript returns the title as a JSON string, so the quotes are
                    // stripped: "\"Sunny\"" becomes Sunny.
                    mWebView.evaluateJavascript("(function() {return document.title})()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (mTitleBar != null) {
                                mTitleBar.setTitleText(value.replaceAll("\"", ""));
                            }
                        }
                    });
                }
                if (null != mProgressBarSimulator) {
                    mProgressBarSimulator.complete();
                }
                // After every load, the buttons switch to back-and-close when history exists, and
                // to back only when it does not.
                if (mWebView.canGoBack()) {
                    showCloseAndBackBtn();
                } else {
                    showBackBtnOnly();
                }
                if (isEnableShowBigImg()) {
                    addImageClickListner();
                }

            }
        }

        @Override
        public void doOnReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only http(s) failures are replaced with the bundled error page, so a failure of any
            // other URL, including the error page itself, does not trigger another swap.
            if (mWebView != null) {
                if (failingUrl != null && failingUrl.startsWith("http")) {
                    mWebView.loadUrl("file:///android_asset/error.html");
                }
            }

            // Each field is built as "" + value, so null values are reported as the text "null".
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            properties.setProperty("errorCode", "" + errorCode);
            properties.setProperty("description", "" + description);
            properties.setProperty("failingUrl", "" + failingUrl);
            properties.setProperty("url", "" + mUrl);
            properties.setProperty("schemeFrom", "" + mSchemeFrom);
            CommonParams.reportEventForced(Application.getInstance(), "boss_webbrowser_receive_error", properties);
        }

        @Override
        public void doOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Without a known current URL the SSL error is cancelled outright. Otherwise the
            // dialog receives the handler and decides whether to proceed.
            if (null != mCurrUrl) {
                mSslErrorDialog = SslErrorDialogs.showSslErrorDialog(CustomWebBrowserForItemActivity.this, handler, error, mItem, mCurrUrl);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPageMonitor.getInstance().monitorPage(view);
            super.onPageStarted(view, url, favicon);
            // The error page never becomes mCurrUrl, so refresh and the refresh icon can load the
            // real failed URL again.
            if (!url.equalsIgnoreCase("file:///android_asset/error.html")) {
                mCurrUrl = url;
                setCurrUrl(url);
            }

            // Every download listener is removed when a new page starts. addListenerRunnable,
            // posted on resume, puts this activity back.
            if (idStates != null) {
                // quit the redundant listener when activity jump
                for (String appId : idStates.keySet()) {
                    DownloadManager.getInstance().removeListener(appId);
                }
            }
        }

        /**
         * Checks run in order. First, too many http(s) navigations within the checker's window are
         * blocked. Next, http(s) loads are blocked once the activity is finishing. After that,
         * URLs claimed by jsapiUtil.intercept are handled there, and navigations with a known
         * hit-test type are left to goToNativePage. Anything else is recorded in mUrls_302 and
         * loaded by the WebView itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截太频繁的跳转
            if (!TextUtils.isEmpty(url)
                    && (url.startsWith("http") || url.startsWith("https"))) {
                if (mCheckCountHelper.onInvoke(url)) {
                    stopLoadingAsync();
                    JavascriptBridge.bossOverMaxInvokeCount(url, "CustomWebBrowser-shouldOverrideUrlLoading");
                    return true;
                }
            }

            if (isFinishing() && mHandler != null && url != null && (url.startsWith("http") || url.startsWith("https"))) {
                stopLoadingAsync();
                return true;
            }

            // 处理支持apkInstall
            if (jsapiUtil.intercept(url, mCurrUrl, CustomWebBrowserForItemActivity.this)) {
                return true;
            }

            // 响应Native Webview跳转
            WebView.HitTestResult result = view.getHitTestResult();
            if (null != result && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                return jsapiUtil.goToNativePage(url, CustomWebBrowserForItemActivity.this);
            }

            // 内部302接管
            mUrls_302.add(url);

            return false;
        }
    }

    /**
     * 外界可以给此参数传递分享相关的data,一旦被传入，就按照外界指定的显示
     */
    public void setShareData(String title, String longtitle, String shareContent, String shareUrl, String shareImg) {
        // With an item present, the share fields are written onto it and the share data is built
        // from it later. Without an item, a temporary Item and its images go straight to the share
        // dialog. Both paths preload the image and request the share icon for http URLs.
        if (this.mItem != null) {
            mItem.setShareTitle(title);
            mItem.setLongTitle(longtitle);
            mItem.setShareContent(shareContent);
            mItem.setShareUrl(shareUrl);
            mItem.setShareImg(shareImg);
            ShareUtils.preLoadImage(shareImg);
        } else {
            Item item = new Item();
            item.setUrl(shareUrl);
            item.setBstract(shareContent);
            item.setTitle(title);
            item.setShareImg(shareImg);
            ShareUtils.preLoadImage(shareImg);
            mShareDialog.setImageWeiBoQZoneUrls(new String[]{shareImg});
            mShareDialog.setImageWeiXinQQUrls(new String[]{shareImg});
            mShareDialog.setParams(null, null, item, "", "");
        }
        startSharedIconRequest(shareImg);
    }

    /**
     * Type "1" saves the comment and reply ids when both are non-empty, and type "3" broadcasts a
     * success action. A missing key makes the JSON getters throw, and the JSONException is printed
     * with no other effect.
     */
    public void setReportBodyParams(JSONObject bodyParams) {
        mBodyParams = bodyParams;
        if (mBodyParams != null) {
            String type = null;
            try {
                type = (String) mBodyParams.getString("type");
                if (TextUtils.equals(type, "1")) {
                    //文章页投诉
                    JSONObject data = mBodyParams.getJSONObject("data");
                    if (data != null) {
                        String cid = data.getString("cid");
                        String replyId = data.getString("replyid");
                        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(replyId)) {
                            CommentUpDownStore.saveReportComment(cid, replyId);
                        }
                    }
                } else if (TextUtils.equals(type, "3")) {
                    //广告文章页投诉
                    BroadcastUtil.sendPermissionBroadcast(CustomWebBrowserForItemActivity.this, new Intent("ad_complaints_success"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void refresh() {
        if (!isArticleDeleted) {
            if (null != mWebView && NetStatusUtils.isConnected()) {
                if ("file:///android_asset/error.html".equals(mWebView.getUrl())) {
                    mWebView.loadUrl(mCurrUrl);
                } else {
                    mWebView.reload();
                }
            }
        }
    }

    /**
     * 根据返回状态改变右上角按钮显示
     */
    public void changeRightBtn(String backState) {
        // "0" hides both share and refresh, "1" shows share and hides refresh, and "2" shows
        // refresh and hides share. Each control changes only if it is enabled (mShareSupported,
        // mNeedRefresh), and any other value is ignored.
        if (null == mTitleBar) {
            return;
        }
        if ("0".equals(backState)) {
            if (mShareSupported) {
                mTitleBar.hideShareBtn();
            }
            if (mNeedRefresh) {
                mTitleBar.hideShareIcon();
            }
        } else if ("1".equals(backState)) {
            if (null != mTitleBar.getShareBtn() && mShareSupported) {
                mTitleBar.setShareBtnEnabled(true);
                mTitleBar.showShareBtn();
            }
            if (mNeedRefresh) {
                mTitleBar.hideShareIcon();
            }
        } else if ("2".equals(backState)) {
            if (mShareSupported) {
                mTitleBar.hideShareBtn();
            }
            if (mNeedRefresh) {
                mTitleBar.showShareIcon();
            }
        }
    }

    /**
     * 根据 dataListStr修改右上角按钮，如果长度为0，不进行任何行为
     */
    public void changeShareToRefresh(String dataListStr) {
        //1,判断有效性
        if (dataListStr == null || dataListStr.length() == 0) {
            return;
        } else {
            // The list of share channels arrives as comma-separated codes. If the item has an id,
            // or the list names neither "all" nor every one of the eight codes, the list goes to
            // the share dialog and share is shown. Otherwise refresh replaces share. Example:
            // "0,1" shows share, while "all" with no item shows refresh. An item with a null id
            // also passes the id test.
            List dataList = Arrays.asList(dataListStr.split(","));
            if (dataList == null || dataList.size() == 0) {
                return;
            } else {
                List all = Arrays.asList(new String[]{"0", "1", "2", "3", "4", "5", "6", "8"});
                //2,判断显示条件
                if ((mItem != null && !"".equals(mItem.getId())) || (!dataList.contains("all") && !dataList.containsAll(all))) {
                    mShareDialog.initDataByJS(dataList);
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mShareSupported) {
                                mTitleBar.showShareBtn();
                                mTitleBar.hideShareIcon();
                            }
                        }
                    });
                } else {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mShareSupported) {
                                mTitleBar.hideShareBtn();
                                mTitleBar.showShareIcon();
                            }
                        }
                    });
                }
            }

        }

    }

    private void addImageClickListner() {
        // Reads the image-click script from assets and injects it. doOnPageFinished calls this
        // after each load when isEnableShowBigImg allows it.
        String jsListener = FileUtils2.readAssetText("js/browserImageClick.js");
        if (null != mWebView) {
            mWebView.loadUrl("javascript:" + jsListener);
        }
    }

    public boolean isEnableShowBigImg() {
        // Both the activity switch and the item's openBigImage value of "1" are required; a null
        // item returns false.
        if (enableShowBigImg && null != mItem && "1".equals(mItem.getOpenBigImage())) {
            return true;
        } else {
            return false;
        }
    }

    public void setEnableShowBigImg(boolean enableShowBigImg) {
        this.enableShowBigImg = enableShowBigImg;
    }

    /**
     * 为每个appId把当前页面注册为DownloadManager的下载状态监听
     */
    public Runnable addListenerRunnable = new Runnable() {
        // Does nothing once the activity is finishing. For each tracked appId, it sets this
        // activity as listener only if a different one is registered. It is posted 500 ms after
        // each resume and removed in onDestroy.
        public void run() {
            if (isFinishing()) return;
            if (idStates != null) {
                for (String appId : idStates.keySet()) {
                    if (DownloadManager.getInstance().getListener(appId) != CustomWebBrowserForItemActivity.this) {
                        DownloadManager.getInstance().putListener(appId, CustomWebBrowserForItemActivity.this);
                    }
                }
            }
        }
    };
}
