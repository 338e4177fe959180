/*
 * Exposes native app features to page script in a WebView. Methods marked @JavascriptInterface are
 * called by the page, and results go back either as return values or by loading "javascript:" URLs
 * that call a named page function. Replies pass through callJsToJson, which encodes one argument
 * with Gson, or through callBack, which calls the page's callback dispatcher, optionally under
 * instanceName. Much of the work is handed to the hosting Activity (chosen by its runtime type),
 * to the IJsApiAdapter in mJsApiImpl, or to the shared ShareDialog. Login, payment and download
 * flows store the page's callback names in fields and answer later from listeners, so each such
 * field holds only the latest request.
 */
package com.tencent.news.webview.jsapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.fresco.imagepipeline.request.ImageRequestBuilder;
import com.tencent.hobby.wxapi.WXPayEntryActivity;
import com.tencent.hobby.wxapi.WeixinPay;
import com.tencent.hobby.wxapi.WeixinReqUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.news.R;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.BottomTabListConfig;
import com.tencent.news.model.pojo.CurrentSubChannelCityInfoCallback;
import com.tencent.news.model.pojo.DownloadAppJsCallback;
import com.tencent.news.model.pojo.DownloadJsCallback;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationInfoCallback;
import com.tencent.news.model.pojo.MiniProgramInfo;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;
import com.tencent.news.model.pojo.WxAddCardCallback;
import com.tencent.news.model.pojo.WxCardItem;
import com.tencent.news.model.pojo.location.City;
import com.tencent.news.model.pojo.location.CurrentLocationInfo;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.flower.FlowerView2;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.view.RssWXDialog;
import com.tencent.news.webview.AsyncWebviewBaseActivity;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.WebDetailActivity;
import com.tencent.news.webview.jsapi.jsapiadapter.BaseJsApiAdapter;
import com.tencent.news.webview.jsapi.jsapiadapter.IJsApiAdapter;
import com.tencent.news.webview.jsbridge.JavascriptCallback;
import com.tencent.news.webview.jsbridge.JsCallback;
import com.tencent.news.webview.utils.UrlFilter;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.news.webview.utils.WebViewFullScreenControl;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import common.video.KeyGenerator;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusHelper;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.cache.AccountManager;
import app.news.request.NewsRequestFactory;
import app.autodownload.AppDownloader;
import download.listener.DownloadStateListener;
import app.download.install.ApkFileUtils;
import app.download.install.AppInstaller;
import app.report2.GameBossReporter;
import app.report2.ReportKeys;
import app.report.boss.position.PositionExposureReportUtil;
import app.callback.CacheCleanCallback;
import app.startchannel.ChannelUtils;
import app.article.meta.NewsConstants;
import app.article.meta.OemConfig;
import app.article.meta.RemoteConfigHelper;
import answer.detail.webview.NewsContentBuilder;
import answer.detail.webview.SimpleDetailData;
import app.device.DeviceUtils2;
import download.manager.DownloadManager;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.util.ImageUtils2;
import app.flags.PriorityLevels;
import app.log.upload.UploadLog;
import app.user.session.LoginDispatcher;
import app.user.session.LogoutHelper;
import app.user.session.UserInfoManager;
import app.login.weixin.WeixinManager;
import app.manager.AppUsedTimeManager;
import app.fullscreen.FullScreenPicManager;
import app.elravel.ElraVelUtil;
import app.location.LbsLocationManager;
import app.redpacket.helper.RedPacketHelper;
import app.sign.SignHelper;
import app.tab.config.TabConfigStore;
import app.video.floatboss.VideoBoss;
import app.prefs.AppPreferences;
import app.prefs.DataSp;
import app.prefs.GameDownloadSp;
import location.LocationPrefs;
import app.prefs.MainAccountStore;
import app.prefs.RedPacketPrefs;
import app.prefs.SubChannelStore;
import app.prefs.VotePrefs;
import app.prefs.WeixinSp;
import app.valtalio.BeaconManager;
import app.valtalio.CommonParams;
import app.valtalio.AlveRexSdk;
import app.dislike.ShareDialog;
import app.thread.TaskDispatcher;
import app.task.pool.IoThreadPool;
import app.util.AesUtil;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.download.config.FileUtils2;
import app.util.MimeTypes;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WXPayEntryActivity.PayCallback so that a payment result started by wPay, weixinPay or
 * sendPayRequest comes back through onResponse to the page function saved in payCallBack.
 */
public class H5JsApiScriptInterface implements WXPayEntryActivity.PayCallback {
    /**
     * Action codes accepted by setReturnBtnActionType: 1 binds the exit action to the host's back
     * button, and 0 (UNDO_BACK_BTN_EXIT_ACTION) removes it again.
     */
    public static final int BACK_BTN_EXIT_ACTION = 1;
    public static final String TAG = "ScriptInterface";
    /**
     * Log tags: TAG_FLEX is used by syncSignPointUpdateInfo, and TAG_WX by the Weixin user info
     * and red packet sync methods.
     */
    public static final String TAG_FLEX = "jsapi_flex";
    public static final String TAG_WX = "jsapi_wx";
    public static final int UNDO_BACK_BTN_EXIT_ACTION = 0;
    /**
     * Static, so once the user confirms a mobile-network download in downloadFile, every instance
     * in the process skips that confirmation dialog from then on and shows only a tip.
     */
    public static boolean gCanDownloadInMobileNet;
    /**
     * Page function set by showNativeLogin. MyLoginSubscriber calls it with 1 on success and 0 on
     * cancel or failure, then sets it to null.
     */
    public String jsLoginCallBack;
    /**
     * Page function set by showLoginWithType. It is called with the status and
     * jsLoginSSOCallBackParam inside double quotes, then cleared together with the param.
     */
    public String jsLoginSSOCallBack;
    /**
     * Last type string given to showLoginWithType; it only decides which login entry code is used.
     */
    public String jsLoginSSOType;
    public SimpleDetailData mDataProvider;
    public WebViewFullScreenControl mFullScreenControl;
    public NewsContentBuilder mPageGenerator;
    /**
     * Page function that receives the pay response in onResponse; each pay call overwrites it.
     */
    public String payCallBack;
    /**
     * Extra value echoed to the SSO callback. MyLoginSubscriber resets it to null after every
     * outcome, so a later showLoginWithType call without showNativeLoginWithType puts the text
     * null between the quotes.
     */
    public String jsLoginSSOCallBackParam = "";
    /**
     * -1 means no pending action. gotoMyPurchase sets 32 so that MyLoginSubscriber opens the
     * lottery page after a successful login and then resets it.
     */
    public int mLoginFromWhere = -1;
    /**
     * Channel value carried across the login round trip into gotoMyLottery; emptied after use.
     */
    public String myPurchaseType = "";
    /**
     * URL that checkHost judges. When blank, checkHost fills it from the WebView; while it is
     * non-blank it is not read from the WebView again.
     */
    public String currentUrl = "";
    /**
     * Prefix for page callbacks. Empty means callBack calls the global callback function;
     * setInstanceName only stores names that match JavascriptCallback.INSTANCE_NAME_PATTERN.
     */
    public String instanceName = "";
    /**
     * Call counters for getAwardInfo and storeUserAddress, kept per instance. Each call that
     * passes checkHost increments its counter before sending, and calls are refused once the
     * counter exceeds 50.
     */
    public int getAwardTime = 0;
    public int storeUserAddressTime = 0;
    /**
     * Last value received by exposureBottomTop.
     */
    public boolean isBottomExposure = false;
    /**
     * Ids already handled by exposureZhihuQuestion, exposureQnAQuestion and exposureQnAAnswer, so
     * each id is reported at most once per instance.
     */
    public Set<String> expZhihuSet = new HashSet<>();
    public Set<String> expQnASet = new HashSet<>();
    public Set<String> expQnAAnswerSet = new HashSet<>();
    /**
     * Last exposure flag per player id; exposureDetailPalyer reports only when a player turns
     * exposed.
     */
    public Map<Integer, Boolean> playerExposing = new HashMap<>();
    /**
     * Read by canLongSavePic; the page turns it off through disableLongPressSavePic.
     */
    public boolean canLongPressSavePic = true;
    /**
     * Positions already reported for the boss_smart_tosource_show event in
     * bossPushSmartMoreClickOrExposure.
     */
    public Set<String> alreadyBossExposurePushSmart = new HashSet<>();
    public Activity mContext;
    public WebView mWebView;
    /**
     * Created in the constructor without a Looper argument, so it binds to the looper of the
     * thread that builds this object.
     */
    public Handler mHandler;
    public ShareDialog mShareDialog;
    /**
     * Never null after construction: the constructor creates a BaseJsApiAdapter when none is
     * given.
     */
    public IJsApiAdapter mJsApiImpl;

    /**
     * Reports the result of a Weixin token refresh to the page function named at construction: 1
     * after success and 0 after failure, each sent after the parent's own handling has run.
     */
    public class RefreshTokenCallback extends CacheCleanCallback {
        public String callbackName;

        public RefreshTokenCallback(String method) {
            this.callbackName = method;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            H5JsApiScriptInterface.this.callJsToJson(this.callbackName, 1);
        }

        @Override
        public void onFailure() {
            super.onFailure();
            H5JsApiScriptInterface.this.callJsToJson(this.callbackName, 0);
        }
    }

    /**
     * Relays the native login outcome to whichever page callbacks are pending, then clears all
     * three callback fields, so each callback fires at most once per login request.
     */
    public class MyLoginSubscriber extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String hintText) {
            // Only gotoMyPurchase sets 32. The field is reset before navigating so a later
            // unrelated login does not open the lottery page again.
            if (H5JsApiScriptInterface.this.mLoginFromWhere == 32) {
                H5JsApiScriptInterface.this.mLoginFromWhere = -1;
                H5JsApiScriptInterface.this.gotoMyLottery(H5JsApiScriptInterface.this.myPurchaseType);
                H5JsApiScriptInterface.this.myPurchaseType = "";
            }
            if (H5JsApiScriptInterface.this.mWebView != null) {
                // The plain callback is sent only when a non-empty name is pending; for
                // jsLoginCallBack "onLogin" the WebView runs javascript:onLogin(1);.
                if (!(H5JsApiScriptInterface.this.jsLoginCallBack == null || H5JsApiScriptInterface.this.jsLoginCallBack.length() <= 0 || H5JsApiScriptInterface.this.mWebView == null)) {
                    String temp = "javascript:" + H5JsApiScriptInterface.this.jsLoginCallBack + "(1);";
                    H5JsApiScriptInterface.this.mWebView.loadUrl(temp);
                }
                if (!(H5JsApiScriptInterface.this.jsLoginSSOCallBack == null || H5JsApiScriptInterface.this.jsLoginSSOCallBack.length() <= 0 || H5JsApiScriptInterface.this.mWebView == null)) {
                    // The param goes inside double quotes, so callback "cb" with param "p" runs
                    // cb(1,"p") on the page.
                    String tempSSO = "javascript:" + H5JsApiScriptInterface.this.jsLoginSSOCallBack + "(1,\"" + H5JsApiScriptInterface.this.jsLoginSSOCallBackParam + "\");";
                    H5JsApiScriptInterface.this.mWebView.loadUrl(tempSSO);
                }
            }
            // Cleared whether or not the WebView was present, so a stale callback cannot fire on a
            // later login.
            H5JsApiScriptInterface.this.jsLoginCallBack = null;
            H5JsApiScriptInterface.this.jsLoginSSOCallBack = null;
            H5JsApiScriptInterface.this.jsLoginSSOCallBackParam = null;
        }

        @Override
        public void onLoginCancelWithoutLogin() {
            // A cancel with no login at all is handled exactly like an ordinary cancel.
            onLoginCancel();
        }

        @Override
        public void onLoginCancel() {
            // Cancel sends status 0 to both pending callbacks, in the same shape as success.
            if (H5JsApiScriptInterface.this.mWebView != null) {
                if (!(H5JsApiScriptInterface.this.jsLoginCallBack == null || H5JsApiScriptInterface.this.jsLoginCallBack.length() <= 0 || H5JsApiScriptInterface.this.mWebView == null)) {
                    String temp = "javascript:" + H5JsApiScriptInterface.this.jsLoginCallBack + "(0);";
                    H5JsApiScriptInterface.this.mWebView.loadUrl(temp);
                }
                if (!(H5JsApiScriptInterface.this.jsLoginSSOCallBack == null || H5JsApiScriptInterface.this.jsLoginSSOCallBack.length() <= 0 || H5JsApiScriptInterface.this.mWebView == null)) {
                    String tempSSO = "javascript:" + H5JsApiScriptInterface.this.jsLoginSSOCallBack + "(0,\"" + H5JsApiScriptInterface.this.jsLoginSSOCallBackParam + "\");";
                    H5JsApiScriptInterface.this.mWebView.loadUrl(tempSSO);
                }
            }
            H5JsApiScriptInterface.this.jsLoginCallBack = null;
            H5JsApiScriptInterface.this.jsLoginSSOCallBack = null;
            H5JsApiScriptInterface.this.jsLoginSSOCallBackParam = null;
        }

        @Override
        public void onLoginFailure(String hintText) {
            // Failure reports the same way as cancel, with status 0, and the hint text is not
            // passed to the page.
            if (H5JsApiScriptInterface.this.mWebView != null) {
                if (!(H5JsApiScriptInterface.this.jsLoginCallBack == null || H5JsApiScriptInterface.this.jsLoginCallBack.length() <= 0 || H5JsApiScriptInterface.this.mWebView == null)) {
                    String temp = "javascript:" + H5JsApiScriptInterface.this.jsLoginCallBack + "(0);";
                    H5JsApiScriptInterface.this.mWebView.loadUrl(temp);
                }
                if (!(H5JsApiScriptInterface.this.jsLoginSSOCallBack == null || H5JsApiScriptInterface.this.jsLoginSSOCallBack.length() <= 0 || H5JsApiScriptInterface.this.mWebView == null)) {
                    String tempSSO = "javascript:" + H5JsApiScriptInterface.this.jsLoginSSOCallBack + "(0,\"" + H5JsApiScriptInterface.this.jsLoginSSOCallBackParam + "\");";
                    H5JsApiScriptInterface.this.mWebView.loadUrl(tempSSO);
                }
            }
            H5JsApiScriptInterface.this.jsLoginCallBack = null;
            H5JsApiScriptInterface.this.jsLoginSSOCallBack = null;
            H5JsApiScriptInterface.this.jsLoginSSOCallBackParam = null;
        }
    }

    /**
     * Uses the default adapter, which the three-argument constructor creates.
     */
    public H5JsApiScriptInterface(Activity ctxt, WebView webView) {
        this(ctxt, webView, null);
    }

    /**
     * The adapter is chosen before setShareDialog and setWebView run, because both push their
     * object into the adapter when it is a BaseJsApiAdapter; reversing the order would leave the
     * default adapter without them.
     */
    public H5JsApiScriptInterface(Activity ctxt, WebView webView, IJsApiAdapter adapterImpl) {
        this.mContext = ctxt;
        this.mWebView = webView;
        this.mHandler = new Handler();
        this.mShareDialog = new ShareDialog(this.mContext);
        this.mJsApiImpl = adapterImpl;
        if (this.mJsApiImpl == null) {
            this.mJsApiImpl = new BaseJsApiAdapter(this.mContext);
        }
        setShareDialog(this.mShareDialog);
        setWebView(this.mWebView);
    }

    public void setWebViewFullScreenControl(WebViewFullScreenControl fullScreenControl) {
        this.mFullScreenControl = fullScreenControl;
    }

    // Only pages from the trusted hosts or bundled assets may use the protected APIs.
    private boolean checkHost() {
        // A blank currentUrl is filled from the WebView, so the check then follows whatever page
        // was loaded at that moment.
        if (this.currentUrl == null || this.currentUrl.trim().length() == 0) {
            if (this.mWebView != null) {
                this.currentUrl = this.mWebView.getUrl();
            }
        }
        // With no URL at all, for example before any page has loaded, the check fails.
        if (StringUtils.isEmpty((CharSequence) this.currentUrl)) {
            return false;
        }
        try {
            String host = Uri.parse(this.currentUrl).getHost();
            // The host must equal qq.com or tenpay.com or end with the dotted suffix: news.qq.com
            // passes, while notqq.com fails because it neither equals qq.com nor ends with
            // .qq.com. An empty host also enters this branch.
            if ("".equals(host) || ((host.equals("qq.com") || host.endsWith(".qq.com")) || (host.equals("tenpay.com") || host.endsWith(".tenpay.com")))) {
                if (!"".equals(host) || this.currentUrl.startsWith("file:///android_asset")) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts report properties with the page URL, so each report carries the page that made the
     * call.
     */
    private PropertiesSafeWrapper createBossProperties() {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("webViewUrl", getCurrentUrl());
        return properties;
    }

    public void setDataProvider(SimpleDetailData dataProvider) {
        this.mDataProvider = dataProvider;
    }

    /**
     * Replaces the URL checkHost uses; while it stays non-blank the WebView URL is not consulted.
     */
    public void setCurrentUrl(String url) {
        this.currentUrl = url;
        Uri.parse(url).getHost();
    }

    public void setPageGenerator(NewsContentBuilder pageGenerator) {
        this.mPageGenerator = pageGenerator;
    }

    /**
     * Download entry for page script: json carries url, an optional fileName and an optional md5.
     * Every result, progress report and error reaches the page through callBack under the method
     * name downloadFile, built by packDownloadCallback.
     */
    @JavascriptInterface
    public void downloadFile(JSONObject json) {
        try {
            final String url = json.optString("url", "");
            final String fileName = json.optString("fileName", "");
            final String md5Value = json.optString("md5", "");
            // A missing url is answered at once with code -100 and nothing is downloaded.
            if (StringUtils.isEmpty((CharSequence) url)) {
                callBack(new JsCallback("-100", "\u8f93\u5165\u53c2\u6570\u914d\u7f6e\u4e0d\u5bf9", "downloadFile"));
                return;
            }
            // Runs the download when permission is granted later; this path does not repeat the
            // mobile-network check below.
            PermissionFeature.PermissionCallback permissionCallback = new PermissionFeature.PermissionCallback() {
                @Override
                public void onPermissionGrant(int permissionCode) {
                    H5JsApiScriptInterface.this.doDownloadFile(url, fileName, md5Value);
                }
            };
            // When request returns false the method stops here, and the download then starts only
            // from permissionCallback.
            if (!PermissionRequests.request(this.mContext, PermissionPrompts.DOWNLOAD_PIC_PROMPT, permissionCallback)) {
                return;
            }
            // On a mobile network the user confirms once; afterwards gCanDownloadInMobileNet lets
            // later calls show only a tip and go ahead.
            if (NetStatusUtils.isMobile()) {
                if (gCanDownloadInMobileNet) {
                    TipsToast.getInstance().showTips(this.mContext.getString(R.string.mobile_network_download_tips));
                    doDownloadFile(url, fileName, md5Value);
                    return;
                }
                DialogUtils.createDefaultDialogBuilder(this.mContext).setTitle("\u4e0b\u8f7d\u63d0\u793a").setMessage(RemoteValuesHelper.getDownloadAppAlertText()).setPositiveButton("\u4e0b\u8f7d", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        H5JsApiScriptInterface.this.doDownloadFile(url, fileName, md5Value);
                        // Set after the download starts, so the flag applies from the next call
                        // on.
                        H5JsApiScriptInterface.gCanDownloadInMobileNet = true;
                    }
                }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Cancel reports code -101 with state -1 and progress -1 of -1.
                        H5JsApiScriptInterface.this.packDownloadCallback(url, md5Value, "-101", "\u7528\u6237\u53d6\u6d88\u4e0b\u8f7d", -1L, -1L, "-1");
                    }
                }).create().show();
                return;
            }
            doDownloadFile(url, fileName, md5Value);
        } catch (Throwable e) {
            // Any throw above, including a null json at the first optString, reports code -1; the
            // null checks keep this handler from throwing again.
            packDownloadCallback(json == null ? "" : json.optString("url", ""), json == null ? "" : json.optString("md5", ""), "-1", "\u4e0b\u8f7d\u5931\u8d25", -1L, -1L, "-1");
        }
    }

    private void doDownloadFile(String url, String fileName, final String md5) {
        try {
            // The file name is the last path element of fileName plus a hash of the URL, so
            // fileName "docs/a.pdf" gives "a.pdf_<hash>" and two URLs with the same name do not
            // collide; an empty fileName gives just "_<hash>".
            String downloadPath = getDownloadPath(new File(fileName).getName() + "_" + StringUtils.urlHash(url));
            DownloadManager.getInstance().download(url, downloadPath, new DownloadManager.DownloadListener2() {
                // Time of the last progress report, kept separately for each download listener.
                public long lastCallbackTime = 0L;

                @Override
                public void onSuccess(String url, String destFileName, MediaType mediaType) {
                    // The md5 check runs only when the page gave one; a mismatch reports code -2
                    // instead of success.
                    if (!StringUtils.isEmpty((CharSequence) md5) && !md5.equals(FileUtils2.getFileMd5(destFileName))) {
                        H5JsApiScriptInterface.this.packDownloadCallback(url, md5, "-2", "\u6587\u4ef6md5\u4e0d\u5339\u914d", -1L, -1L, "-1");
                    } else {
                        // The path sent to the page is the one after notifyMediaIfNeed may have
                        // renamed the file.
                        String localPath = H5JsApiScriptInterface.this.notifyMediaIfNeed(destFileName, mediaType);
                        H5JsApiScriptInterface.this.packDownloadCallback(url, md5, "0", "\u4e0b\u8f7d\u6210\u529f", -1L, -1L, "1", localPath);
                    }
                }

                @Override
                public void onFailure(String url, String errMsg) {
                    H5JsApiScriptInterface.this.packDownloadCallback(url, md5, "-1", "\u4e0b\u8f7d\u5931\u8d25", -1L, -1L, "-1");
                }

                @Override
                public void onProgress(long current, long total, String url, String destFileName) {
                    // Example: with total 10000 and current 9500 only 500 bytes remain, under
                    // 1024, so that report goes out even inside the 800 ms window.
                    boolean nearlyDone = current > 0L && total > 0L && total - current < 1024L;
                    // Report progress at most every 800ms, except when the download is about to finish.
                    if (System.currentTimeMillis() - lastCallbackTime >= 800L || nearlyDone) {
                        lastCallbackTime = System.currentTimeMillis();
                        H5JsApiScriptInterface.this.packDownloadCallback(url, md5, "0", "\u4e0b\u8f7d\u4e2d", current, total, "0");
                    }
                }
            });
        } catch (Throwable e) {
            packDownloadCallback(url, md5, "-1", "\u4e0b\u8f7d\u5931\u8d25", -1L, -1L, "-1");
        }
    }

    /**
     * Files land in a DailyReader folder under the public Downloads directory.
     */
    private String getDownloadPath(String fileName) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/DailyReader/" + fileName;
    }

    /**
     * Adds the extension that matches the server's MIME type and, for media types, asks the media
     * scanner to index the file. Example: "/x/a_1" with image/png, if MimeTypes maps it to png, is
     * renamed to "/x/a_1.png". Without a MediaType or a known extension, the name is returned
     * unchanged.
     */
    private String notifyMediaIfNeed(String destFileName, MediaType type) {
        if (type != null) {
            String prefix = type.type();
            String suffix = MimeTypes.extensionFor(prefix, type.subtype());
            boolean notify = MimeTypes.isMediaType(prefix);
            File destFile = null;
            boolean success = false;
            if (suffix != null) {
                destFile = new File(destFileName + "." + suffix);
                // An older file with the target name is deleted first so it does not block the
                // rename.
                if (destFile.exists()) {
                    FileUtils2.deleteFile(destFile, false);
                }
                success = new File(destFileName).renameTo(destFile);
            }
            // The returned path changes only when the rename worked, a context exists and the type
            // counts as media.
            if (success && this.mContext != null && notify) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(destFile));
                this.mContext.sendBroadcast(intent);
                destFileName = destFile.getAbsolutePath();
            }
        }
        return destFileName;
    }

    /**
     * Overload for progress and error reports, which carry no local file path.
     */
    private void packDownloadCallback(String url, String md5, String errCode, String errMsg, long currentByteWritten, long totalBytesExpectedToWrite, String downloadState) {
        packDownloadCallback(url, md5, errCode, errMsg, currentByteWritten, totalBytesExpectedToWrite, downloadState, "");
    }

    /**
     * Wraps the download state in a DownloadJsCallback and sends it on the UI thread, because
     * download listeners may call from other threads and WebView.loadUrl has to run on the main
     * thread.
     */
    private void packDownloadCallback(String url, String md5, String errCode, String errMsg, long currentByteWritten, long totalBytesExpectedToWrite, String downloadState, String destFileName) {
        DownloadJsCallback response = new DownloadJsCallback(url, md5);
        response.setProgress(currentByteWritten, totalBytesExpectedToWrite);
        response.updateState(downloadState);
        response.setLocalFilePath(destFileName);
        final JsCallback jsCallback = new JsCallback(errCode, errMsg, "downloadFile");
        jsCallback.response = response;
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                H5JsApiScriptInterface.this.callBack(jsCallback);
            }
        });
    }

    /**
     * Calls a page function with one Gson-encoded argument: method "f" with token 1 runs f(1),
     * token "ok" runs f("ok") with quotes, and a null token runs f(). A null method or WebView
     * does nothing.
     */
    final void callJs(String method, Object token) {
        Gson gson = new Gson();
        if (method == null) {
            return;
        }
        String url;
        if (token == null) {
            url = "javascript:" + method + "()";
        } else {
            url = "javascript:" + method + "(" + gson.toJson(token) + ")";
        }
        if (this.mWebView == null) {
            return;
        }
        this.mWebView.loadUrl(url);
    }

    /**
     * Same encoding as callJs; the getter-style bridge methods reply through this one, for example
     * isQQLogin(String) with a logged-in account runs cb(true).
     */
    public void callJsToJson(String method, Object token) {
        Gson gson = new Gson();
        if (method == null) {
            return;
        }
        String url;
        if (token == null) {
            url = "javascript:" + method + "()";
        } else {
            url = "javascript:" + method + "(" + gson.toJson(token) + ")";
        }
        if (this.mWebView == null) {
            return;
        }
        this.mWebView.loadUrl(url);
    }

    /**
     * Replies success through callBack only when json has a string url; otherwise the exception is
     * swallowed and nothing is sent.
     */
    @JavascriptInterface
    public void testJson(JSONObject json) {
        try {
            json.getString("url");
            callBack(new JsCallback("0", "success", "", "testJson"));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sends a JsCallback to the page's dispatcher: with no instanceName it runs callback('m',
     * payload), and with instanceName "app" it runs app.callback('m', payload), where payload
     * comes from getCallbackString().
     */
    public void callBack(JsCallback jsCallback) {
        if (this.mWebView != null) {
            if (TextUtils.isEmpty(this.instanceName)) {
                this.mWebView.loadUrl("javascript:callback('" + jsCallback.method + "'," + jsCallback.getCallbackString() + ")");
            } else {
                this.mWebView.loadUrl("javascript:" + this.instanceName + ".callback('" + jsCallback.method + "'," + jsCallback.getCallbackString() + ")");
            }
        }
    }

    /**
     * isAvailable() returns the string "1" or "0", which callJsToJson then quotes, so the page
     * receives "1" rather than the number 1.
     */
    @JavascriptInterface
    public void isAvailable(String method) {
        callJsToJson(method, isAvailable());
    }

    public String isAvailable() {
        return UserInfoManager.getUserInfo().isMainAvailable() ? "1" : "0";
    }

    /**
     * Reads UserInfoManager, while isQQLogin reads the main user held by AccountManager.
     */
    @JavascriptInterface
    public Boolean isLogin() {
        return UserInfoManager.getUserInfo().isMainAvailable();
    }

    @JavascriptInterface
    public boolean isQQLogin() {
        return AccountManager.getInstance().getMainUserInfo().isMainAvailable();
    }

    /**
     * Looks only at whether the stored Weixin OAuth data is available, not at which account is
     * main.
     */
    @JavascriptInterface
    public boolean isWeixinLogin() {
        return WeixinSp.getOauth().isAvailable();
    }

    /**
     * True when the account of the given type is not valid or the main account is not available.
     */
    private boolean shouldTriggerForAccount(int uinType) {
        return !isAccountValid(uinType) || !isMainAvailable();
    }

    /**
     * Type 1 also needs a Weixin token free of other errors and an unexpired refresh token; every
     * other type relies only on isLoginTypeAvailable.
     */
    public static boolean isAccountValid(int uinType) {
        boolean valid = UserInfoManager.isLoginTypeAvailable(uinType);
        if (1 == uinType) {
            return valid && !WeixinSp.isTokenOtherError() && !WeixinSp.isRefreshTokenExpired();
        }
        return valid;
    }

    /**
     * When the main account is WX and not logged out, a Weixin token error makes the main account
     * unavailable even if the user info says it is available.
     */
    public static boolean isMainAvailable() {
        boolean mainAvailable = UserInfoManager.getUserInfo().isMainAvailable();
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX") && !MainAccountStore.isWeiXinLogout()) {
            mainAvailable = mainAvailable && !WeixinSp.isTokenOtherError();
        }
        return mainAvailable;
    }

    /**
     * Checks only the account type stored as main: WX needs available OAuth and no token error, QQ
     * needs available main user info, and any other value, or WX after logout, gives false.
     */
    public static boolean isQQorWxAvailable() {
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX") && !MainAccountStore.isWeiXinLogout()) {
            return WeixinSp.getOauth().isAvailable() && !WeixinSp.isTokenOtherError();
        }
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("QQ")) {
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo != null) {
                return userInfo.isMainAvailable();
            }
        }
        return false;
    }

    /**
     * Builds a JsapiUserInfo JSON for the main account. Credentials are filled only when checkHost
     * passes and the main type matches a logged-in account, and the guest user id is added only
     * after the host check passes; otherwise an object without account data is serialized.
     */
    public String getUserInfo() {
        JsapiUserInfo apiUserInfo = new JsapiUserInfo();
        // The login state is combined with the stored main type, so a logged-in QQ account that is
        // not main counts as not logged in here.
        boolean isQQLogin = isQQLogin() && "QQ".equals(MainAccountStore.getMainAccount());
        boolean isWXLogin = isWeixinLogin() && "WX".equals(MainAccountStore.getMainAccount());
        boolean isGetQQInfoOK = false;
        // isGetWXInfoOK starts true and is cleared on each path that does not fill Weixin data;
        // the WX branch leaves it true even when OAuth or the stored profile is missing.
        boolean isGetWXInfoOK = true;
        if (checkHost()) {
            String mainType = MainAccountStore.getMainAccount();
            if ("QQ".equals(mainType) && isQQLogin) {
                UserInfo userInfo = UserInfoManager.getUserInfo();
                apiUserInfo.accountType = "qq";
                if (apiUserInfo.qqUserInfo == null) {
                    apiUserInfo.qqUserInfo = new JsapiUserInfo.QQUserInfo();
                }
                apiUserInfo.qqUserInfo.isUseWtloginNow = MainAccountStore.isWtloginUnavailable();
                apiUserInfo.qqUserInfo.head_url = userInfo.getQQHead();
                apiUserInfo.qqUserInfo.nick = userInfo.getQqnick();
                // The QQ credential set depends on isWtloginUnavailable: the account number, luin
                // and skey in one case, an app id with access token, pay token and openid in the
                // other. isUseWtloginNow tells the page which set it received.
                if (MainAccountStore.isWtloginUnavailable()) {
                    apiUserInfo.qqUserInfo.qqNumber = userInfo.getQQAccount();
                    apiUserInfo.qqUserInfo.luin = userInfo.getQQLuin();
                    apiUserInfo.qqUserInfo.skey = userInfo.getQQSkey();
                } else {
                    apiUserInfo.qqUserInfo.appid = "YOUR_QQ_APP_ID";
                    apiUserInfo.qqUserInfo.access_token = userInfo.getQQAccess_Token();
                    apiUserInfo.qqUserInfo.pay_token = userInfo.getQQPay_Token();
                    apiUserInfo.qqUserInfo.openid = userInfo.getQQOpenid();
                }
                isGetWXInfoOK = false;
                isGetQQInfoOK = true;
            } else if ("WX".equals(mainType) && isWXLogin) {
                apiUserInfo.accountType = "wx";
                if (apiUserInfo.wxUserInfo == null) {
                    apiUserInfo.wxUserInfo = new JsapiUserInfo.WXUserInfo();
                }
                WeixinOAuth oauthInfo = WeixinSp.getOauth();
                if (oauthInfo.isAvailable()) {
                    WeiXinUserInfo userInfo2 = WeixinSp.getUserInfo();
                    if (userInfo2 != null) {
                        apiUserInfo.wxUserInfo.head_url = StringUtils.nullToEmpty(userInfo2.getHeadimgurl());
                        apiUserInfo.wxUserInfo.nick = StringUtils.nullToEmpty(userInfo2.getNickname());
                        apiUserInfo.wxUserInfo.openid = StringUtils.nullToEmpty(userInfo2.getOpenid());
                        apiUserInfo.wxUserInfo.access_token = StringUtils.nullToEmpty(oauthInfo.getAccess_token());
                    }
                }
            } else {
                isGetWXInfoOK = false;
            }
            apiUserInfo.setUserId(UserInfoManager.getGuestUserId());
        } else {
            isGetWXInfoOK = false;
        }
        // If both checks fail, the WX message wins because it is assigned second. Any message is
        // logged and reported as sign_h5_login_bug together with a new checkHost result.
        String errorMsg = "";
        if (isQQLogin && !isGetQQInfoOK) {
            errorMsg = "[V2]isQQLogin && !isGetQQInfoOK";
        }
        if (isWXLogin && !isGetWXInfoOK) {
            errorMsg = "[V2]isWXLogin && !isGetWXInfoOK";
        }
        if (!StringUtils.isBlank(errorMsg)) {
            UploadLog.logInfoAlt("SignH5", errorMsg);
            Properties properties = new PropertiesSafeWrapper();
            properties.put("msg", errorMsg);
            properties.put("checkhost", checkHost());
            CommonParams.reportEventForced(Application.getInstance(), "sign_h5_login_bug", properties);
        }
        return GsonProvider.getFullGson().toJson(apiUserInfo);
    }

    /**
     * Only a BaseActivity host can be closed from the page; any other host ignores the call.
     */
    @JavascriptInterface
    public void closeWebview() {
        if (this.mContext instanceof BaseActivity) {
            ((BaseActivity) this.mContext).quitActivity();
        }
    }

    /**
     * Reports eventID with the adapter's custom key-values and then every entry of params on top,
     * so a params key overrides an adapter key of the same name. A currPage param is also handed
     * to the full-screen control when one is set; without eventID nothing is reported.
     */
    @JavascriptInterface
    public void sendBoss(JSONObject json) {
        if (json != null && json.has("eventID")) {
            try {
                String id = json.getString("eventID");
                Properties apiCustomProperties = new PropertiesSafeWrapper(this.mJsApiImpl.getCustomBossKV());
                if (json.has("params")) {
                    JSONObject params = json.getJSONObject("params");
                    Iterator<String> iterator = params.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        apiCustomProperties.put(key, params.get(key));
                    }
                    if (params.has("currPage")) {
                        String currPage = params.optString("currPage");
                        if (this.mFullScreenControl != null) {
                            this.mFullScreenControl.setCurrPage(currPage);
                        }
                    }
                }
                CommonParams.reportEventForced(Application.getInstance(), id, apiCustomProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the native gallery for one image unless the adapter has big-image viewing disabled or
     * the URL is the bundled default_img.png asset. The gallery gets a new Item with a fixed id,
     * channel "-1" and the index as the string "1".
     */
    @JavascriptInterface
    public void zoomImageSrc(String url) {
        if (this.mJsApiImpl.isEnableShowBigImg() && !url.equals("file:///android_asset/default_img.png")) {
            ArrayList<String> urls = new ArrayList<>(1);
            urls.add(url);
            Intent pic_intent = new Intent();
            pic_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pic_intent.setClass(this.mContext, GalleryPhotoUtil.getDetailPreViewClass());
            ArrayList lives = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                lives.add(new ImgTxtLiveImage("", urls.get(i), "", "", ""));
            }
            pic_intent.putExtra("com.tencent.news.view_image", lives);
            pic_intent.putStringArrayListExtra("com.tencent.news.view_compress_image", urls);
            pic_intent.putStringArrayListExtra("com.tencent.news.view_orig_image", urls);
            Item item = new Item();
            item.setId("99999999");
            pic_intent.putExtra("com.tencent.news.detail", (Parcelable) item);
            pic_intent.putExtra("com.tencent_news_detail_chlid", "-1");
            pic_intent.putExtra("com.tencent.news.view_image_index", "1");
            this.mContext.startActivity(pic_intent);
        }
    }

    /**
     * imagesJson holds parallel arrays imgUrls and imgTypes; a type of "1" puts that URL into the
     * gif list and other entries get "". Example: imgUrls [a, b] with imgTypes ["0","1"] gives
     * gifUrls ["", b].
     */
    @JavascriptInterface
    public void zoomImageSrc(String curImgIndex, String imagesJson) {
        Intent pic_intent = new Intent();
        pic_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pic_intent.setClass(this.mContext, GalleryPhotoUtil.getDetailPreViewClass());
        try {
            JSONObject json = new JSONObject(imagesJson);
            JSONArray imgUrls = json.getJSONArray("imgUrls");
            JSONArray arrTypes = json.getJSONArray("imgTypes");
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<String> gifUrls = new ArrayList<>();
            // Each URL needs a matching imgTypes entry; a shorter imgTypes array throws
            // JSONException, which the catch logs, and no gallery opens.
            for (int i = 0; i < imgUrls.length(); i++) {
                urls.add(imgUrls.getString(i));
                if (arrTypes == null || !"1".equals(arrTypes.getString(i))) {
                    gifUrls.add("");
                } else {
                    gifUrls.add(imgUrls.getString(i));
                }
            }
            if (urls.size() >= 1) {
                ArrayList lives = new ArrayList<>();
                for (int j = 0; j < urls.size(); j++) {
                    lives.add(new ImgTxtLiveImage("", urls.get(j), "", "", ""));
                }
                pic_intent.putExtra("com.tencent.news.view_image", lives);
                pic_intent.putStringArrayListExtra("com.tencent.news.view_compress_image", urls);
                pic_intent.putStringArrayListExtra("com.tencent.news.view_orig_image", urls);
                pic_intent.putStringArrayListExtra("com.tencent.news.view_gif_image", gifUrls);
                Item item = new Item();
                item.setId("99999999");
                pic_intent.putExtra("com.tencent.news.detail", (Parcelable) item);
                pic_intent.putExtra("com.tencent_news_detail_chlid", "-1");
                // curImgIndex must parse as an int; a non-number throws inside the try, so nothing
                // opens.
                pic_intent.putExtra("com.tencent.news.view_image_index", Integer.parseInt(curImgIndex));
                this.mContext.startActivity(pic_intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the two-argument form, but takes the article item and channel from the host, which has
     * to be a WebDetailActivity; another host throws ClassCastException inside the try and nothing
     * opens. Started for a result, so the host's onActivityResult receives request code 1024.
     */
    @JavascriptInterface
    public void zoomImageSrc(String src, String curImgIndex, String imagesJson) {
        if (!src.equals("file:///android_asset/default_img.png")) {
            Intent pic_intent = new Intent();
            pic_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pic_intent.setClass(this.mContext, GalleryPhotoUtil.getDetailPreViewClass());
            try {
                JSONObject json = new JSONObject(imagesJson);
                JSONArray imgUrls = json.getJSONArray("imgUrls");
                JSONArray arrTypes = json.getJSONArray("imgTypes");
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> gifUrls = new ArrayList<>();
                for (int i = 0; i < imgUrls.length(); i++) {
                    urls.add(imgUrls.getString(i));
                    if (arrTypes == null || !"1".equals(arrTypes.getString(i))) {
                        gifUrls.add("");
                    } else {
                        gifUrls.add(imgUrls.getString(i));
                    }
                }
                if (urls.size() >= 1) {
                    ArrayList lives = new ArrayList<>();
                    for (int j = 0; j < urls.size(); j++) {
                        lives.add(new ImgTxtLiveImage("", urls.get(j), "", "", ""));
                    }
                    pic_intent.putExtra("com.tencent.news.view_image", lives);
                    pic_intent.putStringArrayListExtra("com.tencent.news.view_compress_image", urls);
                    pic_intent.putStringArrayListExtra("com.tencent.news.view_orig_image", urls);
                    pic_intent.putStringArrayListExtra("com.tencent.news.view_gif_image", gifUrls);
                    pic_intent.putExtra("com.tencent.news.detail", (Parcelable) ((WebDetailActivity) this.mContext).getmItem());
                    pic_intent.putExtra("com.tencent_news_detail_chlid", ((WebDetailActivity) this.mContext).getmChlid());
                    pic_intent.putExtra("com.tencent.news.view_image_index", Integer.parseInt(curImgIndex));
                    this.mContext.startActivityForResult(pic_intent, 1024);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a JSON map with head_url, nick, openid and isMainAccount, or an empty string when
     * checkHost fails or there is no Weixin login with a stored profile; both refusals write
     * diagnostic logs.
     */
    @JavascriptInterface
    public String getWeixinUserInfo() {
        UploadLog.logInfoAlt(TAG_WX, "->getWeixinUserInfo()");
        if (!checkHost()) {
            UploadLog.logInfoAlt(TAG_WX, "checkHost() not valid.url:" + (this.currentUrl != null ? this.currentUrl : "null"));
            if (this.mWebView == null) {
                UploadLog.logInfoAlt(TAG_WX, "mWebView is null.");
            } else {
                UploadLog.logInfoAlt(TAG_WX, "mWebView.url:" + StringUtils.nullToEmpty(this.mWebView.getUrl()));
            }
            return "";
        }
        Map<String, String> resultMap = new HashMap<>();
        // "1" when the stored main account type is WX, ignoring case.
        String isMain = MainAccountStore.getMainAccount().equalsIgnoreCase("WX") ? "1" : "0";
        boolean isWXLoginOK = false;
        String nickName = "";
        String headUrl = "";
        String openId = "";
        WeiXinUserInfo weixinInfo;
        if (WeixinSp.getOauth().isAvailable() && (weixinInfo = WeixinSp.getUserInfo()) != null) {
            nickName = StringUtils.nullToEmpty(weixinInfo.getNickname());
            headUrl = StringUtils.nullToEmpty(weixinInfo.getHeadimgurl());
            openId = StringUtils.nullToEmpty(weixinInfo.getOpenid());
            isWXLoginOK = true;
        }
        if (!isWXLoginOK) {
            UploadLog.logInfoAlt(TAG_WX, "wx not logined!");
            UserInfoManager.UserCenterInfo mineMsg = UserInfoManager.buildUserCenterInfo();
            if (mineMsg != null) {
                String name = mineMsg.nickName;
                String bUrl = mineMsg.headImgUrl;
                String mineHeadUrl = mineMsg.headUrl;
                UploadLog.logInfoAlt(TAG_WX, "my page info, name:" + (name == null ? "null" : name) + "/headUrl:" + (mineHeadUrl == null ? "null" : mineHeadUrl) + "/bUrl:" + (bUrl != null ? bUrl : "null"));
            }
            return "";
        }
        // For a WX main account, a non-empty nickname or avatar from the user center replaces the
        // Weixin profile value; openid always stays the Weixin one.
        if ("1".equals(isMain)) {
            UserInfoManager.UserCenterInfo mineMsg = UserInfoManager.buildUserCenterInfo();
            if (mineMsg != null) {
                if (!StringUtils.isEmpty((CharSequence) mineMsg.headUrl)) {
                    headUrl = mineMsg.headUrl;
                }
                if (!StringUtils.isEmpty((CharSequence) mineMsg.nickName)) {
                    nickName = mineMsg.nickName;
                }
            }
        }
        resultMap.put("head_url", headUrl);
        resultMap.put("nick", nickName);
        resultMap.put("openid", openId);
        resultMap.put("isMainAccount", isMain);
        // The full values are written to the log only in debug mode.
        if (DeviceConfig.isDebugMode()) {
            UploadLog.logInfoAlt(TAG_WX, "logoUrl" + headUrl + " /nick:" + nickName + " /openId:" + openId + " /isMain:" + isMain);
        }
        return GsonProvider.getFullGson().toJson(resultMap);
    }

    public String getCurrentUrl() {
        return this.currentUrl;
    }

    /**
     * Hands the page's description of the right button to the adapter unchanged.
     */
    @JavascriptInterface
    public void setActionBtn(String str) {
        this.mJsApiImpl.changeRightBtn(str);
    }

    /**
     * Shares the current page with the page's title, description and image on the UI thread. An
     * AsyncWebviewBaseActivity host's item is reused and changed in place; otherwise a new item
     * with article type "6" is made.
     */
    @JavascriptInterface
    public void shareFromWebView(final String title, final String description, final String img) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Item mItem = H5JsApiScriptInterface.this.mContext instanceof AsyncWebviewBaseActivity ? ((AsyncWebviewBaseActivity) H5JsApiScriptInterface.this.mContext).getmItem() : null;
                if (mItem == null) {
                    mItem = new Item();
                    mItem.setArticletype("6");
                }
                mItem.setTitle(title);
                mItem.setBstract(description);
                H5JsApiScriptInterface.this.mShareDialog.setImageWeiBoQZoneUrls(new String[]{img});
                H5JsApiScriptInterface.this.mShareDialog.setImageWeiXinQQUrls(new String[]{img});
                H5JsApiScriptInterface.this.mShareDialog.setParams(null, null, mItem, "", H5JsApiScriptInterface.this.mContext instanceof AsyncWebviewBaseActivity ? ((AsyncWebviewBaseActivity) H5JsApiScriptInterface.this.mContext).getmChlid() : "");
                H5JsApiScriptInterface.this.mShareDialog.showShareList(H5JsApiScriptInterface.this.mContext, 101, null);
            }
        });
    }

    /**
     * Gesture-quit state lives in the adapter; these accessors only forward to it.
     */
    public boolean getGestureQuit() {
        return this.mJsApiImpl.getGestureQuit();
    }

    public void setGestureQuit(boolean on) {
        this.mJsApiImpl.setGestureQuit(on);
    }

    @JavascriptInterface
    public void setLeftScrollEnable(boolean on) {
        this.mJsApiImpl.setLeftScrollEnable(on);
    }

    /**
     * Stores a page key-value pair in DataSp; a null key or value is ignored.
     */
    @JavascriptInterface
    public void setData(String key, String value) {
        if (key != null && value != null) {
            DataSp.putData(key, value);
        }
    }

    /**
     * A null key gives null, which getData(key, callback) passes to callJsToJson, so the page
     * callback is called with no argument.
     */
    @JavascriptInterface
    public String getData(String key) {
        if (key == null) {
            return null;
        }
        return DataSp.getData(key);
    }

    @JavascriptInterface
    public void getData(String key, String callback) {
        callJsToJson(callback, getData(key));
    }

    /**
     * A null key clears every DataSp entry, not just one.
     */
    @JavascriptInterface
    public void clearData(String key) {
        if (key != null) {
            DataSp.removeData(key);
        } else {
            DataSp.clearAll();
        }
    }

    /**
     * Opens the lottery page for channel sChannel at once when logged in; otherwise records the
     * pending action as 32 and starts login, and MyLoginSubscriber finishes the navigation on
     * success.
     */
    public void gotoMyPurchase(String sChannel) {
        this.myPurchaseType = sChannel;
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            gotoMyLottery(this.myPurchaseType);
            return;
        }
        this.mLoginFromWhere = 32;
        LoginDispatcher.launchLoginWithType(this.mLoginFromWhere, new MyLoginSubscriber());
    }

    /**
     * Reads the myLottery URL from remote config; a missing or blank entry means nothing opens.
     * The URL passes through replaceQueryParam with key qnbid and the channel, then through
     * addIsnmParam, and opens with sharing turned off.
     */
    private void gotoMyLottery(String mychannel) {
        Intent intent = new Intent(this.mContext, CustomWebBrowserForItemActivity.class);
        Bundle bundle = new Bundle();
        Item item = new Item();
        HashMap<String, String> ticketUrl = RemoteConfigHelper.getInstance().getConfig().getTicketUrl();
        String mylotteryUrl = "";
        if (ticketUrl.get("myLottery") != null) {
            mylotteryUrl = ticketUrl.get("myLottery");
        }
        if (mylotteryUrl.trim().length() > 0) {
            String myUrl = ThemeManager.getInstance().addIsnmParam(ThemeManager.getInstance().replaceQueryParam(mylotteryUrl, "qnbid", mychannel));
            item.setUrl(myUrl);
            bundle.putString("com.tencent.news.newsdetail", this.mContext.getResources().getString(R.string.my_lottery_title));
            bundle.putParcelable("com.tencent.news.detail", item);
            bundle.putBoolean("is_share_support", false);
            intent.putExtras(bundle);
            this.mContext.startActivity(intent);
        }
    }

    /**
     * Overload without mini-program data.
     */
    @JavascriptInterface
    public void setShareArticleInfo(String title, String longTitle, String content, String url, String imgUrl) {
        setShareArticleInfo(title, longTitle, content, url, imgUrl, null);
    }

    /**
     * Names that fail the pattern, and null, reset instanceName to empty, so callBack falls back
     * to the global callback function.
     */
    public void setInstanceName(String name) {
        this.instanceName = name != null && name.matches(JavascriptCallback.INSTANCE_NAME_PATTERN) ? name : "";
    }

    /**
     * Tells the page a voice download finished: the onDownloadVoiceSuccess method under
     * instanceName gets the id and the fixed source tag 'qqnews'.
     */
    public void onDownloadAudioVoiceSuccess(String id) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + this.instanceName + ".onDownloadVoiceSuccess('" + id + "', 'qqnews');");
        }
    }

    /**
     * Passes the voice id and uploaded URL to the page's onUploadAudioVoiceSuccess, with the same
     * source tag.
     */
    public void onUploadAudioVoiceSuccess(String id, String url) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + this.instanceName + ".onUploadAudioVoiceSuccess('" + id + "','" + url + "','qqnews');");
        }
    }

    /**
     * Notifies the page that playback of the given URL ended.
     */
    public void onAudioVoicePlayEnd(String url) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + this.instanceName + ".onAudioVoicePlayEnd('" + url + "');");
        }
    }

    /**
     * Passes the file URL of a finished recording to the page.
     */
    public void onRecordEnd(String url) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + this.instanceName + ".onRecordEnd('" + url + "','qqnews');");
        }
    }

    /**
     * Passes the file URL to the page's stopRecordSuccess after a recording is stopped.
     */
    public void stopAudioRecordSuccess(String url) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + this.instanceName + ".stopRecordSuccess('" + url + "','qqnews');");
        }
    }

    /**
     * Opens the gallery with descriptions for a JSON object whose imagelist array holds url and
     * desc entries. Calls inside the debounce window or with empty input are dropped, and a parse
     * error keeps the entries read so far.
     */
    @JavascriptInterface
    public void previewDetailImage(int index, String imageList) {
        if (!DeviceConfig.isWithinDebounce() && !TextUtils.isEmpty(imageList)) {
            ArrayList imageInfoList = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(imageList);
                if (json.has("imagelist")) {
                    JSONArray jsonArray = json.getJSONArray("imagelist");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        imageInfoList.add(new ImgTxtLiveImage("", temp.optString("url"), temp.optString("desc"), "", ""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no entries, for example when the imagelist key is missing, nothing opens.
            if (CollectionUtils2.isEmpty((Collection) imageInfoList)) {
                return;
            }
            Intent mIntent = new Intent();
            mIntent.setClass(this.mContext, GalleryPhotoUtil.getDetailPreViewClass());
            mIntent.putExtra("com.tencent.news.view_image_description", true);
            mIntent.putExtra("com.tencent.news.view_image", imageInfoList);
            // The index is clamped to the last entry: with 3 images an index of 7 becomes 2; a
            // negative index is passed on unchanged.
            mIntent.putExtra("com.tencent.news.view_image_index", index > imageInfoList.size() - 1 ? imageInfoList.size() - 1 : index);
            mIntent.putExtra("com.tencent.news.view_has_bottom", true);
            this.mContext.startActivity(mIntent);
        }
    }

    /**
     * An empty channel id is ignored; otherwise the host jumps to that channel with a fixed source
     * tag.
     */
    @JavascriptInterface
    public void gotoMainChannelList(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            ChannelUtils.gotoChannel(this.mContext, channelId, "ScriptInterface-gotoMainChannelList");
        }
    }

    /**
     * A URL starting with http in any case, which includes https, opens in an external VIEW
     * handler; other schemes go to openApp with a null type.
     */
    @JavascriptInterface
    public void openNativeUrl(String nativeUrl) {
        if (nativeUrl != null) {
            if (nativeUrl.toLowerCase(Locale.US).startsWith("http")) {
                Uri data = Uri.parse(nativeUrl);
                Intent intent = new Intent("android.intent.action.VIEW", data);
                this.mContext.startActivity(intent);
                return;
            }
            openApp(null, nativeUrl);
        }
    }

    /**
     * Puts the text on the clipboard from the calling thread and shows a confirmation tip on the
     * UI thread; null or empty text is ignored.
     */
    @JavascriptInterface
    public void copy(String message) {
        if (message != null && message.length() > 0) {
            ((ClipboardManager) this.mContext.getSystemService("clipboard")).setText(message);
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast.getInstance().showLegacyTips("\u590d\u5236\u6210\u529f");
                }
            });
        }
    }

    /**
     * Copies like copy, then opens RssWXDialog on the UI thread instead of a tip.
     */
    @JavascriptInterface
    public void copyWeixin(String message) {
        if (message != null && message.length() > 0) {
            ((ClipboardManager) this.mContext.getSystemService("clipboard")).setText(message);
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    new RssWXDialog(H5JsApiScriptInterface.this.mContext, R.style.MMTheme_DataSheet).show();
                }
            });
        }
    }

    /**
     * Stores param before delegating, so the SSO callback echoes it after the login.
     */
    @JavascriptInterface
    public void showNativeLoginWithType(String type, String callback, String param) {
        this.jsLoginSSOCallBackParam = param;
        showLoginWithType(type, callback);
    }

    /**
     * Asks before logging out the current account and opening login. The values go on as
     * showNativeLoginWithType(param, method, callback), so param picks the login type, method
     * names the page callback and callback becomes the echoed param. The negative button carries
     * the OK label and does the switch; the positive button carries the cancel label and only
     * closes.
     */
    @JavascriptInterface
    public void changeMainAccount(final String method, final String param, final String callback) {
        DialogUtils.createDefaultDialogBuilder(this.mContext).setTitle(this.mContext.getResources().getString(R.string.change_main_account_title)).setMessage(Application.getInstance().getString(R.string.change_main_account_tips)).setNegativeButton(this.mContext.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogoutHelper.logoutCurrent();
                H5JsApiScriptInterface.this.showNativeLoginWithType(param, method, callback);
            }
        }).setPositiveButton(this.mContext.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * Maps the type to a login entry code: "qq" in any case to 17, exactly "weixin" to 38,
     * "qqorweixin" in any case to 18, anything else to -1. The callback waits in
     * jsLoginSSOCallBack for MyLoginSubscriber.
     */
    @JavascriptInterface
    public void showLoginWithType(String type, String callback) {
        int iLoginFrom = -1;
        this.jsLoginSSOType = type;
        this.jsLoginSSOCallBack = callback;
        if ("qq".equalsIgnoreCase(this.jsLoginSSOType)) {
            iLoginFrom = 17;
        } else if ("weixin".equals(this.jsLoginSSOType)) {
            iLoginFrom = 38;
        } else if ("qqorweixin".equalsIgnoreCase(this.jsLoginSSOType)) {
            iLoginFrom = 18;
        }
        LoginDispatcher.launchLoginWithType(iLoginFrom, new MyLoginSubscriber());
    }

    /**
     * Uses login entry code 11; its callback gets only the status, with no extra param.
     */
    @JavascriptInterface
    public void showNativeLogin(String callback) {
        this.jsLoginCallBack = callback;
        LoginDispatcher.launchLoginWithType(11, new MyLoginSubscriber());
    }

    /**
     * Starts the search page on the UI thread; a null context stops it.
     */
    @JavascriptInterface
    public void showNativeSearch() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (H5JsApiScriptInterface.this.mContext == null) {
                    return;
                }
                Intent intent = new Intent(H5JsApiScriptInterface.this.mContext, NewsSearchResultListActivity.class);
                H5JsApiScriptInterface.this.mContext.startActivity(intent);
            }
        });
    }

    /**
     * Forwards both values unchanged to ElraVelUtil.jumpToNews.
     */
    @JavascriptInterface
    public void showNews(String param1, String param2) {
        ElraVelUtil.jumpToNews(this.mContext, param1, param2);
    }

    /**
     * Same confirmation flow as logoutMainAccount, but without a page callback.
     */
    public void clearMainAccount() {
        logoutMainAccount("");
    }

    /**
     * The page receives the stored main account type as a quoted string, such as "QQ" or "WX".
     */
    @JavascriptInterface
    public void getMainAccount(String callbackMethod) {
        callJsToJson(callbackMethod, getMainAccount());
    }

    public String getMainAccount() {
        return MainAccountStore.getMainAccount();
    }

    @JavascriptInterface
    public void logoutMainAccount() {
        logoutMainAccount("");
    }

    /**
     * Asks only when a main account is logged in; otherwise nothing happens and no callback is
     * sent. Confirming calls the page with 0 and then logs out, cancelling calls it with 1. As in
     * changeMainAccount, the OK label sits on the negative button.
     */
    @JavascriptInterface
    public void logoutMainAccount(final String method) {
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            DialogUtils.createDefaultDialogBuilder(this.mContext).setTitle(this.mContext.getResources().getString(R.string.account_management)).setMessage("\u662f\u5426\u5207\u6362\u4e3b\u8d26\u53f7").setNegativeButton(this.mContext.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(method)) {
                        H5JsApiScriptInterface.this.callJs(method, 0);
                    }
                    LogoutHelper.logoutCurrent();
                }
            }).setPositiveButton(this.mContext.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(method)) {
                        H5JsApiScriptInterface.this.callJs(method, 1);
                    }
                }
            }).create().show();
        }
    }

    /**
     * Shows the share list for whatever item the dialog holds at that moment, for example one set
     * by setShareArticleInfo.
     */
    @JavascriptInterface
    public void showActionMenu() {
        this.mShareDialog.showShareList(this.mContext, 101, null);
    }

    @JavascriptInterface
    public void setBottomBarVisibility(boolean needVisibility) {
        // Ignored when no full-screen control was set.
        if (this.mFullScreenControl != null) {
            this.mFullScreenControl.setBottomBarVisibility(needVisibility);
        }
    }

    /**
     * Maps named targets moments, qqFriend, wechatFriend and qzone; unknown names do nothing, and
     * errors thrown by the share path are only logged.
     */
    @JavascriptInterface
    public void share(String type) {
        if (!TextUtils.isEmpty(type)) {
            try {
                if ("moments".equals(type)) {
                    shareToWxCircle();
                } else if ("qqFriend".equals(type)) {
                    shareToQQ();
                } else if ("wechatFriend".equals(type)) {
                    shareToWx();
                } else if ("qzone".equals(type)) {
                    shareToQZone();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Numeric form of share: 3 is Weixin friend, 4 moments and 5 QQ, the same codes shareToWx,
     * shareToWxCircle and shareToQQ pass to doShare. Non-numeric input throws in Integer.valueOf
     * and is swallowed.
     */
    @JavascriptInterface
    public void shareTo(String type) {
        if (!TextUtils.isEmpty(type)) {
            try {
                switch (Integer.valueOf(type)) {
                    case 3:
                        shareToWx();
                        return;
                    case 4:
                        shareToWxCircle();
                        return;
                    case 5:
                        shareToQQ();
                        return;
                    default:
                        return;
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Host types are tried in the order AbsNewsActivity, WebDetailActivity, BaseActivity, and the
     * first match shares; QZone uses doShare code 1 and, unlike the other three targets, sends no
     * report event.
     */
    @JavascriptInterface
    public void shareToQZone() {
        if (this.mContext instanceof AbsNewsActivity) {
            ((AbsNewsActivity) this.mContext).shareToQZone();
        } else if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).shareToQZone();
        } else if (this.mContext instanceof BaseActivity) {
            ((BaseActivity) this.mContext).getShareDialog().doShare(1);
        }
    }

    /**
     * After sharing, reports ReportKeys.A1 whenever a context exists, even if no host type
     * matched.
     */
    @JavascriptInterface
    public void shareToWx() {
        if (this.mContext instanceof AbsNewsActivity) {
            ((AbsNewsActivity) this.mContext).shareToWx();
        } else if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).shareToWx();
        } else if (this.mContext instanceof BaseActivity) {
            ((BaseActivity) this.mContext).getShareDialog().doShare(3);
        }
        if (this.mContext != null) {
            CommonParams.reportEventNoPropsForced(this.mContext, ReportKeys.A1);
        }
    }

    /**
     * Same dispatch as shareToWx, with doShare code 5 for a plain BaseActivity host.
     */
    @JavascriptInterface
    public void shareToQQ() {
        if (this.mContext instanceof AbsNewsActivity) {
            ((AbsNewsActivity) this.mContext).shareToQQ();
        } else if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).shareToQQ();
        } else if (this.mContext instanceof BaseActivity) {
            ((BaseActivity) this.mContext).getShareDialog().doShare(5);
        }
        if (this.mContext != null) {
            CommonParams.reportEventNoPropsForced(this.mContext, ReportKeys.A1);
        }
    }

    /**
     * Same dispatch as shareToWx, with doShare code 4 for a plain BaseActivity host.
     */
    @JavascriptInterface
    public void shareToWxCircle() {
        if (this.mContext instanceof AbsNewsActivity) {
            ((AbsNewsActivity) this.mContext).shareToCircle();
        } else if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).shareToCircle();
        } else if (this.mContext instanceof BaseActivity) {
            ((BaseActivity) this.mContext).getShareDialog().doShare(4);
        }
        if (this.mContext != null) {
            CommonParams.reportEventNoPropsForced(this.mContext, ReportKeys.A1);
        }
    }

    /**
     * Overload without a preferred share target.
     */
    private void saveBitmapAndShowShare(Bitmap bitmap) {
        saveBitmapAndShowShare(bitmap, "");
    }

    /**
     * Calls that ClickUtils.isFastClick flags are dropped; the rest hand the bitmap to a
     * SaveShareImageTask on the IO pool, so saving does not run on the calling thread.
     */
    private void saveBitmapAndShowShare(Bitmap bitmap, String shareTo) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        IoThreadPool.getInstance().execute(new SaveShareImageTask(this, "#saveBitmapAndShowShare", bitmap, shareTo));
    }

    /**
     * Prepares what the share dialog will share for this page. With an AsyncWebviewBaseActivity
     * host that has an item, that item's share fields are changed in place; otherwise a new item
     * takes url, content as abstract, title and image. An item without an article type gets "5".
     */
    @JavascriptInterface
    public void setShareArticleInfo(String title, String longTitle, String content, String url, String imgUrl, JSONObject messageObj) {
        if (this.mContext != null) {
            Item result = null;
            if (this.mContext instanceof AsyncWebviewBaseActivity) {
                result = ((AsyncWebviewBaseActivity) this.mContext).getmItem();
            }
            if (result != null) {
                result.setShareTitle(title);
                result.setLongTitle(longTitle);
                result.setShareContent(content);
                result.setShareUrl(url);
                result.setShareImg(imgUrl);
            } else {
                result = new Item();
                result.setUrl(url);
                result.setBstract(content);
                result.setTitle(title);
                result.setShareImg(imgUrl);
            }
            if (TextUtils.isEmpty(result.getArticletype())) {
                result.setArticletype("5");
            }
            processShareExtraInfo(result, messageObj);
            if (!TextUtils.isEmpty(imgUrl)) {
                this.mShareDialog.setImageWeiBoQZoneUrls(new String[]{imgUrl});
                this.mShareDialog.setImageWeiXinQQUrls(new String[]{imgUrl});
            }
            this.mShareDialog.setNewsItem(result, "");
            // For an http or https image on a host that provides lifecycle callbacks, the image is
            // loaded in advance; the host also receives the load result when it is an
            // ImageLoadListener.
            if (imgUrl != null && imgUrl.toLowerCase(Locale.US).startsWith("http") && (this.mContext instanceof ILifeCycleCallbackEntry)) {
                ImageLoadListener imageLoadListener = null;
                if (this.mContext instanceof ImageLoadListener) {
                    imageLoadListener = (ImageLoadListener) this.mContext;
                }
                ImageManager.getInstance().loadImageDefault(imgUrl, imgUrl, ImageType.SMALL_IMAGE, imageLoadListener, (ILifeCycleCallbackEntry) this.mContext);
            }
        }
    }

    /**
     * Copies only the mini-program keys that are present, so even an empty extraInfoObj gives the
     * item a new, empty MiniProgramInfo. A null item or object leaves the item unchanged, and any
     * error is logged.
     */
    public void processShareExtraInfo(Item item, JSONObject extraInfoObj) {
        if (extraInfoObj != null && item != null) {
            try {
                MiniProgramInfo extra = new MiniProgramInfo();
                if (extraInfoObj.has("userName")) {
                    extra.setUserName(extraInfoObj.optString("userName"));
                }
                if (extraInfoObj.has("path")) {
                    extra.setPath(extraInfoObj.optString("path"));
                }
                if (extraInfoObj.has("withShareTicket")) {
                    extra.setWithShareTicket(extraInfoObj.optBoolean("withShareTicket"));
                }
                if (extraInfoObj.has("miniProgramType")) {
                    extra.setMiniProgramType(extraInfoObj.optInt("miniProgramType"));
                }
                item.setMiniProgramInfo(extra);
            } catch (Throwable e) {
                UploadLog.logWarning(TAG, e.getMessage());
            }
        }
    }

    /**
     * Overload without mini-program data.
     */
    @JavascriptInterface
    public void showShareMenu(String url, String title, String description, String imgUrl, String channelId) {
        showShareMenu(url, title, description, imgUrl, channelId, null);
    }

    /**
     * Builds a new article-type "5" item from the arguments and shows the share list on the UI
     * thread; the dialog gets the image URL, not a bitmap.
     */
    @JavascriptInterface
    public void showShareMenu(final String url, final String title, final String description, final String imgUrl, final String channelId, final JSONObject extraInfoObj) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Item result = new Item();
                result.setArticletype("5");
                result.setUrl(url);
                result.setTitle(title);
                result.setBstract(description);
                H5JsApiScriptInterface.this.processShareExtraInfo(result, extraInfoObj);
                // A container that already holds a bitmap is released right away; the loaded image
                // is not used further here.
                ImageManager.ImageContainer container = ImageManager.getInstance().loadImage(imgUrl, ImageRequest.ImageType.SMALL, null, null, false, "", PriorityLevels.NORMAL);
                if (container != null && container.getBitmap() != null) {
                    container.release();
                }
                H5JsApiScriptInterface.this.mShareDialog.setImageWeiBoQZoneUrls(new String[]{imgUrl});
                H5JsApiScriptInterface.this.mShareDialog.setImageWeiXinQQUrls(new String[]{imgUrl});
                H5JsApiScriptInterface.this.mShareDialog.setParams(null, null, result, "", channelId);
                H5JsApiScriptInterface.this.mShareDialog.showShareList(H5JsApiScriptInterface.this.mContext, 101, null);
            }
        });
    }

    /**
     * These tip methods post to the host activity's UI thread, since bridge calls arrive on a
     * WebView background thread.
     */
    @JavascriptInterface
    public void showErrorTips(final String message) {
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.getInstance().showGatedDefaultTips(message);
            }
        });
    }

    @JavascriptInterface
    public void showSuccessTips(final String message) {
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.getInstance().showLegacyTips(message);
            }
        });
    }

    public void showTextTips(final String message) {
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.getInstance().showTextTips(message);
            }
        });
    }

    public void showWarningTips(final String message) {
        this.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.getInstance().showWarningTips(message);
            }
        });
    }

    /**
     * Sends the UserAddress string from json to the server and returns the server's reply text as
     * the response. Order: report the call, refuse with -1004 when checkHost fails, refuse with
     * -1003 once storeUserAddressTime exceeds 50, otherwise count and send.
     */
    @JavascriptInterface
    public void storeUserAddress(JSONObject json) {
        CommonParams.reportEventForced(Application.getInstance(), "qqnews_jsapi_awardStoreUserAddress", createBossProperties());
        if (!checkHost()) {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "storeUserAddress"));
        } else if (this.storeUserAddressTime > 50) {
            callBack(new JsCallback(-1003, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6dfb\u52a0\u7684\u6b21\u6570\u8fc7\u591a", "storeUserAddress"));
        } else {
            this.storeUserAddressTime++;
            try {
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().storeUserAddressRequest(json.getString("UserAddress")), new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object data) {
                        JsCallback callback = new JsCallback(0, "\u6210\u529f", "storeUserAddress");
                        callback.response = (String) data;
                        H5JsApiScriptInterface.this.callBack(callback);
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode statusCode, String msg) {
                        H5JsApiScriptInterface.this.callBack(new JsCallback(-1999, msg, "storeUserAddress"));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        H5JsApiScriptInterface.this.callBack(new JsCallback(-1999, "\u5df2\u53d6\u6d88", "storeUserAddress"));
                    }
                });
            } catch (Exception e) {
                // A missing UserAddress key or a null json is logged and answered with -1999.
                UploadLog.logWarning("storeUserAddress", "jsapi Exception: " + json, e);
                callBack(new JsCallback(-1999, "\u6570\u636e\u5f02\u5e38", "storeUserAddress"));
            }
        }
    }

    /**
     * Joins the awardId of every awardList entry with commas, so ids 11 and 12 give "11,12", and
     * requests card details for them; the same host check and limit of 51 sends apply as in
     * storeUserAddress.
     */
    @JavascriptInterface
    public void getAwardInfo(JSONObject json) {
        CommonParams.reportEventForced(Application.getInstance(), "qqnews_jsapi_awardGetAwardInfo", createBossProperties());
        if (!checkHost()) {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "getAwardInfo"));
        } else if (this.getAwardTime > 50) {
            callBack(new JsCallback(-1003, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u83b7\u53d6\u7684\u6b21\u6570\u8fc7\u591a", "getAwardInfo"));
        } else {
            this.getAwardTime++;
            try {
                JSONArray awardList = json.getJSONArray("awardList");
                String awardIds = "";
                for (int i = 0; i < awardList.length(); i++) {
                    JSONObject award = awardList.getJSONObject(i);
                    if (i > 0) {
                        awardIds = awardIds + ",";
                    }
                    awardIds = awardIds + award.getString("awardId");
                }
                TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().getCardMore(awardIds), new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object data) {
                        JsCallback callback = new JsCallback(0, "\u6210\u529f", "getAwardInfo");
                        callback.response = (String) data;
                        H5JsApiScriptInterface.this.callBack(callback);
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode statusCode, String msg) {
                        H5JsApiScriptInterface.this.callBack(new JsCallback(-1999, msg, "getAwardInfo"));
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        H5JsApiScriptInterface.this.callBack(new JsCallback(-1999, "\u5df2\u53d6\u6d88", "getAwardInfo"));
                    }
                });
            } catch (Exception e) {
                UploadLog.logWarning("getAwardInfo", "jsapi Exception: " + json, e);
                callBack(new JsCallback(-1999, "\u6570\u636e\u5f02\u5e38", "getAwardInfo"));
            }
        }
    }

    /**
     * Passes the height text to the adapter as is.
     */
    @JavascriptInterface
    public void setWebViewContentHeight(String height) {
        this.mJsApiImpl.setWebViewContentHeight(height);
    }

    /**
     * Encrypts the content field with AesUtil and replies with the cipher text; on any error the
     * reply has result "-1", the exception text in msg and an empty response.
     */
    @JavascriptInterface
    public void getSecurityRequestCheckCode(JSONObject json) {
        String sign;
        String result;
        String msg;
        try {
            sign = AesUtil.encrypt("YOUR_AES_KEY", json.getString("content"));
            result = "0";
            msg = "success";
        } catch (Exception e) {
            msg = "json parse error" + e.getMessage();
            e.printStackTrace();
            UploadLog.logWarning(TAG, "getSecurityRequestCheckCode error", e);
            result = "-1";
            sign = "";
        }
        JsCallback callback = new JsCallback(result, msg, "", "getSecurityRequestCheckCode");
        callback.response = sign;
        callBack(callback);
    }

    /**
     * The animation URL is passed under the instanceName extra and played only when
     * FullScreenPicManager for that URL reports isOk.
     */
    @JavascriptInterface
    public void showFlower(String anmationUrl) {
        if (FullScreenPicManager.getInstance(anmationUrl).isOk()) {
            Intent intent = new Intent();
            intent.putExtra("instanceName", anmationUrl);
            new FlowerView2(this.mContext).startFlower(intent);
        }
    }

    /**
     * All three values must be non-empty; this form sends no progress or result to the page.
     */
    @JavascriptInterface
    public void downloadApp(String downloadUrl, String packageName, String appName) {
        if (downloadUrl != null && !"".equals(downloadUrl) && packageName != null && !"".equals(packageName) && appName != null && !"".equals(appName)) {
            AppDownloader.getInstance().startDownload(downloadUrl, packageName, appName, "", this.mContext, "WebBrowserActivity", null);
        }
    }

    /**
     * Requires a CustomWebBrowserForItemActivity host and non-empty url, name, icon and id. App
     * details go into the shared AppInstaller.downloadInfoMap keyed by download URL, in slot order
     * name, icon, id, identifier, page URL, exInfo; a URL already present keeps its first entry.
     */
    @JavascriptInterface
    public void downloadAppByLocal(String url, String appName, String appIcon, String appId, String identifier, @Nullable String exInfo) {
        if (this.mContext != null && (this.mContext instanceof CustomWebBrowserForItemActivity) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appIcon) && !TextUtils.isEmpty(appId)) {
            GameBossReporter.reportDownloadClick(url, appName, appIcon, appId, identifier, exInfo);
            String webUrl = ((CustomWebBrowserForItemActivity) this.mContext).getCurrentUrl();
            HashMap<String, ArrayList<String>> downloadInfoMap = AppInstaller.downloadInfoMap;
            // The static map is created on first use.
            if (downloadInfoMap == null) {
                AppInstaller.downloadInfoMap = new HashMap<>();
                downloadInfoMap = AppInstaller.downloadInfoMap;
            }
            if (!downloadInfoMap.containsKey(url)) {
                ArrayList<String> infoList = new ArrayList<>();
                infoList.add(0, appName);
                infoList.add(1, appIcon);
                infoList.add(2, appId);
                infoList.add(3, identifier);
                infoList.add(4, webUrl);
                infoList.add(5, exInfo);
                downloadInfoMap.put(url, infoList);
            }
            CustomWebBrowserForItemActivity context = (CustomWebBrowserForItemActivity) this.mContext;
            GameDownloadSp.saveIwanDownloadInfo(webUrl, appIcon, appName);
            AppInstaller.startDownloadByKey(this.mContext, url, context);
        }
    }

    /**
     * Older form; forwards with an empty exInfo.
     */
    @JavascriptInterface
    @Deprecated
    public void downloadAppByLocal(String url, String appName, String appIcon, String appId, String identifier) {
        downloadAppByLocal(url, appName, appIcon, appId, identifier, "");
    }

    /**
     * Returns app and device identifiers as a JSON map. deviceId and imsi are filled only for
     * pages that pass checkHost and are empty strings otherwise; the other values are always
     * present, and alverex and omgMid carry the same value.
     */
    @JavascriptInterface
    public String getAppInfo() {
        Gson gson = new Gson();
        Map<String, String> appInfoMap = new HashMap<>();
        appInfoMap.put("version", DeviceConfig.getAppChannel());
        boolean trustedHost = checkHost();
        appInfoMap.put("deviceId", trustedHost ? DeviceUtils2.getImei() : "");
        appInfoMap.put("imsi", trustedHost ? DeviceUtils2.getFixedImsi() : "");
        // Same text as getAppversion: the SDK version, "_android_", then the app channel.
        appInfoMap.put("versionForQQNews", DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel());
        appInfoMap.put("alverex", AlveRexSdk.getInstance().getAlveRex());
        appInfoMap.put("omgMid", AlveRexSdk.getInstance().getAlveRex());
        appInfoMap.put("omgbizid", AlveRexSdk.getInstance().getOmgBizId());
        appInfoMap.put("qimei36", BeaconManager.getInstance().getNewQimei());
        return gson.toJson(appInfoMap);
    }

    @JavascriptInterface
    public void getAppInfo(String method) {
        callJsToJson(method, getAppInfo());
    }

    @JavascriptInterface
    public void getNetworkStatus(String callback) {
        callJsToJson(callback, getNetworkStatus());
    }

    /**
     * The current network type number, sent as a string.
     */
    public String getNetworkStatus() {
        return String.valueOf(NetStatusHelper.getCurrentNetType());
    }

    @JavascriptInterface
    public void getImei(String callback) {
        callJsToJson(callback, getImei());
    }

    /**
     * Empty string for pages that fail checkHost.
     */
    @JavascriptInterface
    public String getImei() {
        return checkHost() ? DeviceUtils2.getImei() : "";
    }

    @JavascriptInterface
    public void getUid(String callback) {
        callJsToJson(callback, getUid());
    }

    /**
     * Returns the global UUID stored in AppPreferences, with no host check.
     */
    @JavascriptInterface
    public String getUid() {
        return AppPreferences.getGlobalUuid();
    }

    /**
     * Generates a key from param1, param2 parsed as a long and the device UUID, then runs a script
     * that defines jsonObj with that key and fixed ver, platform and sdtfrom values and calls
     * method with its JSON text. A non-numeric param2 throws NumberFormatException out of this
     * method.
     */
    @JavascriptInterface
    public void getCKey(String param1, String param2, String method) {
        String uuid = DeviceConfig.getDeviceUuid(this.mContext);
        String script = "var jsonObj = {key:'', ver:'', platform:'', sdtfrom:''};jsonObj.key = '" + KeyGenerator.generateKey(param1, Long.valueOf(param2).longValue(), uuid) + "';jsonObj.ver='4.1';jsonObj.platform = '20301';jsonObj.sdtfrom='v5150';";
        if (method != null) {
            String para = "javascript:" + script + method + "(JSON.stringify(jsonObj));";
            this.mWebView.loadUrl("javascript:" + script + method + "(JSON.stringify(jsonObj));");
        }
    }

    /**
     * Opens the URL in an external VIEW handler unless it is empty, filtered by UrlFilter for the
     * current page, or replaced by OemConfig's store download tip. A missing handler is caught and
     * only logged.
     */
    @JavascriptInterface
    public void downloadAppFromBrowser(String downloadUrl) {
        String url = this.mWebView == null ? "" : this.mWebView.getUrl();
        if (!TextUtils.isEmpty(downloadUrl) && !UrlFilter.getInstance().isFilter(downloadUrl, url) && !OemConfig.getInstance().showGooglePlayDownloadTip(this.mContext, downloadUrl)) {
            try {
                Uri uri = Uri.parse(downloadUrl);
                this.mContext.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void getAppversion(String method) {
        callJsToJson(method, getAppversion());
    }

    @JavascriptInterface
    public String getAppversion() {
        return DeviceConfig.getSdkVersion() + "_android_" + DeviceConfig.getAppChannel();
    }

    @JavascriptInterface
    public void getAppVersionName(String packageName, String callBackName) {
        callJsToJson(callBackName, getAppVersionName(packageName));
    }

    /**
     * Returns the installed versionName for a package, or an empty string when the name is empty
     * or the package is not installed.
     */
    @JavascriptInterface
    public String getAppVersionName(String packageName) {
        String versionName = "";
        if (packageName == null || "".equals(packageName)) {
            return versionName;
        }
        try {
            PackageInfo info = Application.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionName;
            }
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionName;
        }
    }

    @JavascriptInterface
    public void checkCanOpenNativeUrl(String nativePathAfterHttp, String callBackName) {
        checkCanOpenNativeUrl(nativePathAfterHttp, callBackName, null);
    }

    /**
     * Treats the first argument as a package name: the callback gets 1 when getAppVersionName
     * finds it and 0 otherwise, as cb(1) or, with extra, cb(1,'extra'). An empty package or
     * callback name sends nothing.
     */
    @JavascriptInterface
    public void checkCanOpenNativeUrl(String nativePathAfterHttp, String callBackName, String extra) {
        if (!StringUtils.isEmpty((CharSequence) nativePathAfterHttp) && !StringUtils.isEmpty((CharSequence) callBackName)) {
            int result = !"".equals(getAppVersionName(nativePathAfterHttp)) ? 1 : 0;
            String method = extra == null ? "javascript:" + callBackName + "(" + result + ")" : "javascript:" + callBackName + "(" + result + ",'" + extra + "')";
            if (this.mWebView != null) {
                this.mWebView.loadUrl(method);
            }
        }
    }

    /**
     * Shows a two-button dialog only for type "0". The clicked button's title is sent to callback,
     * followed by extraParam when that is non-empty; the negative button also cancels the dialog.
     */
    @JavascriptInterface
    public void showAlert(String type, String title, String message, String buttons, final String callback, final String extraParam) {
        if (this.mContext != null && type != null && buttons != null && "0".equals(type)) {
            // Brackets and double quotes are stripped before splitting on commas: the text
            // ["Yes","No"] becomes Yes,No and then [Yes, No]. Anything other than exactly two
            // parts, such as a title containing a comma, shows no dialog.
            List<String> titleList = Arrays.asList(buttons.replace("[", "").replace("]", "").replace("\"", "").split(","));
            if (titleList.size() == 2) {
                final String positiveTitle = titleList.get(0);
                final String negativeTitle = titleList.get(1);
                DialogUtils.createDefaultDialogBuilder(this.mContext).setTitle(title).setMessage(message).setPositiveButton(positiveTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String data;
                        if (H5JsApiScriptInterface.this.mWebView != null) {
                            if (extraParam == null || "".equals(extraParam)) {
                                data = "javascript:" + callback + "('" + positiveTitle + "')";
                            } else {
                                data = "javascript:" + callback + "('" + positiveTitle + "','" + extraParam + "')";
                            }
                            H5JsApiScriptInterface.this.mWebView.loadUrl(data);
                        }
                    }
                }).setNegativeButton(negativeTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String data;
                        if (H5JsApiScriptInterface.this.mWebView != null) {
                            if (extraParam == null || "".equals(extraParam)) {
                                data = "javascript:" + callback + "('" + negativeTitle + "')";
                            } else {
                                data = "javascript:" + callback + "('" + negativeTitle + "','" + extraParam + "')";
                            }
                            H5JsApiScriptInterface.this.mWebView.loadUrl(data);
                        }
                        dialog.cancel();
                    }
                }).create().show();
            }
        }
    }

    /**
     * A key-value store separate from setData, kept in VotePrefs; a null key or value is ignored.
     */
    @JavascriptInterface
    public void setUserData(String key, String value) {
        if (key != null && value != null) {
            VotePrefs.putVoteIptid(key, value);
        }
    }

    @JavascriptInterface
    public void getUserData(String key, String callback) {
        callJsToJson(callback, getUserData(key));
    }

    /**
     * A null key gives null, so getUserData(key, callback) calls the page callback with no
     * argument.
     */
    @JavascriptInterface
    public String getUserData(String key) {
        if (key == null) {
            return null;
        }
        return VotePrefs.getVoteIptid(key);
    }

    /**
     * A null key empties the whole VotePrefs store.
     */
    @JavascriptInterface
    public void clearUserData(String key) {
        if (key != null) {
            VotePrefs.removeVoteIptid(key);
        } else {
            VotePrefs.clearVoteIptid();
        }
    }

    @JavascriptInterface
    public void isQQLogin(String method) {
        callJsToJson(method, isQQLogin());
    }

    @JavascriptInterface
    public void isWeixinLogin(String method) {
        callJsToJson(method, isWeixinLogin());
    }

    /**
     * Stores the flag and reports the detail stay with it at once.
     */
    @JavascriptInterface
    public void exposureBottomTop(boolean isBottomExposure) {
        this.isBottomExposure = isBottomExposure;
        PositionExposureReportUtil.reportDetailStay(this.isBottomExposure);
    }

    /**
     * The id is recorded even when the host is not an AbsNewsActivity, so it is not reported later
     * in this instance either.
     */
    @JavascriptInterface
    public void exposureZhihuQuestion(String questionId) {
        if (questionId != null && !this.expZhihuSet.contains(questionId)) {
            if (this.mContext instanceof AbsNewsActivity) {
                ((AbsNewsActivity) this.mContext).exposureZhihuQuestion(questionId);
            }
            this.expZhihuSet.add(questionId);
        }
    }

    /**
     * Same once-per-id rule as exposureZhihuQuestion, with its own set.
     */
    @JavascriptInterface
    public void exposureQnAQuestion(String questionId) {
        if (questionId != null && !this.expQnASet.contains(questionId)) {
            if (this.mContext instanceof AbsNewsActivity) {
                ((AbsNewsActivity) this.mContext).exposureQnAQuestion(questionId);
            }
            this.expQnASet.add(questionId);
        }
    }

    /**
     * Same once-per-id rule, using the answer set.
     */
    @JavascriptInterface
    public void exposureQnAAnswer(String answerId) {
        if (answerId != null && !this.expQnAAnswerSet.contains(answerId)) {
            if (this.mContext instanceof AbsNewsActivity) {
                ((AbsNewsActivity) this.mContext).exposureQnAAnswer(answerId);
            }
            this.expQnAAnswerSet.add(answerId);
        }
    }

    /**
     * Refuses with a tip when checkHost fails. Otherwise stores the page callback, registers this
     * object with WXPayEntryActivity so onResponse gets the result, and starts payment with fixed
     * values for the pay type and nonce and empty values for the rest.
     */
    @JavascriptInterface
    public void wPay(String appId, String partnerId, String prepayId, String payCallBack) {
        if (!checkHost()) {
            TipsToast.getInstance().showGatedDefaultTips("\u652f\u4ed8\u5931\u8d25\uff0c\u60a8\u5f53\u524d\u652f\u4ed8\u7684\u57df\u540d\u4e0d\u5408\u6cd5\u3002");
            return;
        }
        this.payCallBack = payCallBack;
        WXPayEntryActivity.bindPayCallback(this);
        WeixinPay.getInstance().callPay("1", appId, partnerId, prepayId, "1", "", "", "", "", "", "");
    }

    /**
     * Full-parameter form of wPay; every value goes to callPay unchanged after the same host check
     * and registration.
     */
    @JavascriptInterface
    public void weixinPay(String payType, String appId, String partnerId, String prepayId, String orderNonceStr, String timeStamp, String wxPkg, String signature, String extData1, String extData2, String extData3, String payCallBack) {
        if (!checkHost()) {
            TipsToast.getInstance().showGatedDefaultTips("\u652f\u4ed8\u5931\u8d25\uff0c\u60a8\u5f53\u524d\u652f\u4ed8\u7684\u57df\u540d\u4e0d\u5408\u6cd5\u3002");
            return;
        }
        this.payCallBack = payCallBack;
        WXPayEntryActivity.bindPayCallback(this);
        WeixinPay.getInstance().callPay(payType, appId, partnerId, prepayId, orderNonceStr, timeStamp, wxPkg, signature, extData1, extData2, extData3);
    }

    /**
     * The order JSON is parsed after the callback is bound, so a malformed order throws
     * JSONException to the caller with the binding still in place.
     */
    @JavascriptInterface
    public void sendPayRequest(String jsonOrder, String payCallBack) throws JSONException {
        if (!checkHost()) {
            TipsToast.getInstance().showGatedDefaultTips("\u652f\u4ed8\u5931\u8d25\uff0c\u60a8\u5f53\u524d\u652f\u4ed8\u7684\u57df\u540d\u4e0d\u5408\u6cd5\u3002");
            return;
        }
        this.payCallBack = payCallBack;
        WXPayEntryActivity.bindPayCallback(this);
        JSONObject order = new JSONObject(jsonOrder);
        WeixinPay.getInstance().sendPayReq(order);
    }

    /**
     * The response string goes through callJs, so Gson wraps it as a JSON string literal and the
     * page receives text, not a parsed object. The binding is removed after each response, while
     * payCallBack keeps its value.
     */
    @Override
    public void onResponse(String jsonResp) {
        if (this.payCallBack != null && this.payCallBack.length() > 0) {
            callJs(this.payCallBack, jsonResp);
        }
        WXPayEntryActivity.unBindPayCallback(this);
    }

    /**
     * Stores the inverse, so disable true makes canLongSavePic return false.
     */
    @JavascriptInterface
    public void disableLongPressSavePic(boolean disable) {
        this.canLongPressSavePic = !disable;
    }

    /**
     * Only "1", in any case, turns gesture quit on; any other value turns it off. Precondition:
     * the host must be a CustomWebBrowserForItemActivity, since any other host makes the cast
     * throw.
     */
    @JavascriptInterface
    public void disableQuitBySlideLeft(String status) {
        if ("1".equalsIgnoreCase(status)) {
            ((CustomWebBrowserForItemActivity) this.mContext).setGestureQuit(true);
        } else {
            ((CustomWebBrowserForItemActivity) this.mContext).setGestureQuit(false);
        }
    }

    public boolean canLongSavePic() {
        return this.canLongPressSavePic;
    }

    /**
     * Saves the image at url through ImageUtils2.
     */
    @JavascriptInterface
    public void saveImageToLocal(String url, String curImgIndex) {
        ImageUtils2.saveImageToLocal(this.mContext, url);
    }

    @JavascriptInterface
    public void gotoPushSwitchSettingPage() {
    }

    /**
     * Runs on the UI thread and acts only on a CustomWebBrowserForItemActivity host.
     */
    private void bindExitActionToBackBtn() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (H5JsApiScriptInterface.this.mContext != null && (H5JsApiScriptInterface.this.mContext instanceof CustomWebBrowserForItemActivity)) {
                    ((CustomWebBrowserForItemActivity) H5JsApiScriptInterface.this.mContext).bindExitActionToBackBtn();
                }
            }
        });
    }

    private void unbindExitActionToBackBtn() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (H5JsApiScriptInterface.this.mContext != null && (H5JsApiScriptInterface.this.mContext instanceof CustomWebBrowserForItemActivity)) {
                    ((CustomWebBrowserForItemActivity) H5JsApiScriptInterface.this.mContext).unbindExitActionToBackBtn();
                }
            }
        });
    }

    /**
     * Uses the action codes declared at the top of the class; other values are ignored.
     */
    @JavascriptInterface
    public void setReturnBtnActionType(int actionType) {
        switch (actionType) {
            case 0:
                unbindExitActionToBackBtn();
                return;
            case 1:
                bindExitActionToBackBtn();
                return;
            default:
                return;
        }
    }

    /**
     * Anything but a parseable 0 or 1 is treated as 0. With 1 the activity requests orientation 2,
     * SCREEN_ORIENTATION_USER; with 0 it returns to the app's default orientation.
     */
    @JavascriptInterface
    public void setOrientationEnable(String enable) {
        int orientationEnable = 0;
        try {
            int intValue = Integer.valueOf(enable);
            if (intValue == 0 || intValue == 1) {
                orientationEnable = intValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int finalEnable = orientationEnable;
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (finalEnable == 1) {
                    H5JsApiScriptInterface.this.mContext.setRequestedOrientation(2);
                } else {
                    H5JsApiScriptInterface.this.mContext.setRequestedOrientation(DeviceConfig.getDefaultOrientation());
                }
            }
        });
    }

    /**
     * Record and playback calls below go only to a WebDetailActivity host; other hosts ignore
     * them.
     */
    @JavascriptInterface
    public void startAudioRecord() {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).startRecord();
        }
    }

    @JavascriptInterface
    public void stopAudioRecord() {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).stopRecord();
        }
    }

    @JavascriptInterface
    public void uploadAudioVoice(String path, int voiceType) {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).uploadAudioVoice(path, voiceType);
        }
    }

    @JavascriptInterface
    public void downloadAudioVoice(String id, String url, int voiceType) {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).downloadAudioVoice(id, url, voiceType);
        }
    }

    @JavascriptInterface
    public void playAudioVoice(String id) {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).playVoice(id);
        }
    }

    @JavascriptInterface
    public void stopAudioVoice(String id) {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).stopVoice(id);
        }
    }

    @JavascriptInterface
    public void pauseAudioVoice(String id) {
        if (this.mContext instanceof WebDetailActivity) {
            ((WebDetailActivity) this.mContext).pauseVoice(id);
        }
    }

    @JavascriptInterface
    public void seekAudio(String fileName, String time) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Forwards all gallery arguments unchanged to an AbsNewsActivity host; other hosts ignore the
     * call.
     */
    @JavascriptInterface
    public void gotoImageDetailActivity(String textImgIndex, String textImgList, String commentCount, String hasZoom, String commentType, String suurlMd5, String xmuuid) {
        if (this.mContext != null && (this.mContext instanceof AbsNewsActivity)) {
            ((AbsNewsActivity) this.mContext).gotoImageDetailActivity(textImgIndex, textImgList, commentCount, hasZoom, commentType, suurlMd5, xmuuid);
        }
    }

    @JavascriptInterface
    public void buyDiamond(String diamondInfo, String diamondType, String diamondCount, String onSuccess) {
    }

    @JavascriptInterface
    public void care() {
    }

    @JavascriptInterface
    public void adVideoBeginPlay() {
    }

    @JavascriptInterface
    public void pluginRequest(String arg1, String arg2, String arg3, String arg4) {
    }

    @JavascriptInterface
    public void removeWebView() {
    }

    /**
     * Starts an app download and streams its state to the page as downloadApp callbacks.
     * downloadUrl, packageName and appName are required, and a missing one gets -100; a null json
     * throws before that check.
     */
    @JavascriptInterface
    public void downloadApp(JSONObject json) {
        final String downloadUrl = json.optString("downloadUrl", "");
        final String packageName = json.optString("packageName", "");
        final String fileName = json.optString("appName", "");
        final boolean autoInstall = json.optBoolean("autoInstall");
        if (StringUtils.isEmpty((CharSequence) downloadUrl) || StringUtils.isEmpty((CharSequence) packageName) || StringUtils.isEmpty((CharSequence) fileName)) {
            callBack(new JsCallback("-100", "\u8f93\u5165\u53c2\u6570\u914d\u7f6e\u4e0d\u5bf9", "downloadApp"));
            return;
        }
        AppDownloader.getInstance().startDownload(downloadUrl, packageName, fileName, "", this.mContext, "WebBrowserActivity", null, new DownloadStateListener() {
            public long lastProgressTime = 0L;

            @Override
            public void downloadStateChanged(String id, int state, long current, long total) {
                // State 774 is reported as in progress, at most once per 800 ms with the first
                // report always sent; 772 as finished and 517 as failed. Any other state sends
                // nothing.
                if (774 == state) {
                    if (this.lastProgressTime <= 0L || System.currentTimeMillis() - this.lastProgressTime >= 800L) {
                        H5JsApiScriptInterface.this.packDownloadAppCallback("0", "\u4e0b\u8f7d\u4e2d", downloadUrl, packageName, fileName, current, total, "0");
                        this.lastProgressTime = System.currentTimeMillis();
                    }
                } else if (772 == state) {
                    H5JsApiScriptInterface.this.packDownloadAppCallback("0", "\u4e0b\u8f7d\u6210\u529f", downloadUrl, packageName, fileName, current, total, "1");
                    // With autoInstall the downloaded apk is looked up and installed; when none is
                    // found, an empty path is passed to installApk.
                    if (autoInstall) {
                        File appFile = ApkFileUtils.findExistingApk(packageName, downloadUrl);
                        ApkFileUtils.installApk(appFile == null ? "" : appFile.getAbsolutePath(), packageName);
                    }
                } else if (517 == state) {
                    H5JsApiScriptInterface.this.packDownloadAppCallback("-1", "\u4e0b\u8f7d\u5931\u8d25", downloadUrl, packageName, fileName, current, total, "-1");
                }
            }
        });
    }

    /**
     * Builds a DownloadAppJsCallback and sends it on the UI thread, since download state changes
     * may arrive on other threads.
     */
    private void packDownloadAppCallback(String errCode, String errMsg, String downloadUrl, String packageName, String fileName, long current, long total, String downloadStatus) {
        DownloadAppJsCallback response = new DownloadAppJsCallback(downloadUrl, packageName, fileName);
        response.setProgress(current, total);
        response.updateState(downloadStatus);
        final JsCallback jsCallback = new JsCallback(errCode, errMsg, "downloadApp");
        jsCallback.response = response;
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                H5JsApiScriptInterface.this.callBack(jsCallback);
            }
        });
    }

    /**
     * Returns the stored game download JSON from GameDownloadSp as is.
     */
    @JavascriptInterface
    public String getGameDownloadInfo() {
        return GameDownloadSp.getGameDownloadJson();
    }

    @JavascriptInterface
    public void getGestureQuit(String method) {
        callJsToJson(method, getGestureQuit());
    }

    @JavascriptInterface
    public void checkAppStatus(String packageName, String callBackFunc) {
        if (!checkHost()) {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "checkAppStatus"));
        }
    }

    /**
     * Replies with a status code and the URL. 771 and 773 from the installed-version check are
     * sent unchanged; otherwise the download state decides: 770 sends the queue priority plus 100,
     * 774 the priority itself, anything else the state. Example: 770 with priority 3 sends '103'.
     * Missing url, name, icon or id sends '777'.
     */
    @JavascriptInterface
    public void checkAppDownLoadState(String url, String appName, String appIcon, String appId, String identifier, String callBack) {
        if (!StringUtils.isEmpty((CharSequence) url) && !StringUtils.isEmpty((CharSequence) appName) && !StringUtils.isEmpty((CharSequence) appIcon) && !StringUtils.isEmpty((CharSequence) appId)) {
            int state = ApkFileUtils.checkInstalledVersion(url, appIcon, identifier);
            String code;
            if (state != 771 && state != 773) {
                state = app.autodownload.DownloadManager.getInstance().queryStatus(url, appIcon, appName, identifier, 517, "", false, false, false);
                if (state == 770) {
                    code = "" + (app.autodownload.DownloadManager.getInstance().getPriorityOf(url, appIcon, appName, identifier, 517) + 100);
                } else if (state == 774) {
                    code = "" + app.autodownload.DownloadManager.getInstance().getPriorityOf(url, appIcon, appName, identifier, 517);
                } else {
                    code = "" + state;
                }
            } else {
                code = "" + state;
            }
            // The host is registered as state listener and receives the app id, so it must be both
            // a DownloadStateListener and a CustomWebBrowserForItemActivity.
            app.autodownload.DownloadManager.getInstance().putListener(url, (DownloadStateListener) this.mContext);
            app.autodownload.DownloadManager.getInstance().putFilePath(appIcon, url);
            ((CustomWebBrowserForItemActivity) this.mContext).addAppId(url, state);
            if (this.mWebView != null && callBack != null && callBack.length() > 0) {
                this.mWebView.loadUrl("javascript:" + callBack + "('" + code + "', '" + url + "');");
            }
            return;
        }
        if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + callBack + "('777', '" + url + "');");
        }
    }

    @JavascriptInterface
    public void installApp(String name, String url) {
        if (!checkHost()) {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "installApp"));
        }
    }

    @JavascriptInterface
    public void launchApp(String url) {
        if (!checkHost()) {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "launchApp"));
        }
    }

    @JavascriptInterface
    public void downloadApp_gdt(String param1, String param2) {
        if (!checkHost()) {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "downloadApp_gdt"));
        }
    }

    /**
     * The callback name goes into a RefreshTokenCallback, which answers with 1 or 0.
     */
    @JavascriptInterface
    public void refreshWxAccessToken(String method) {
        WeixinManager.getInstance().refreshAccessToken2(new RefreshTokenCallback(method));
    }

    /**
     * Replies at once with a cached city; otherwise subscribes for the next city from
     * LbsLocationManager, tied to the app's global lifecycle, and replies with that city, or with
     * -1999 when it is null or an error occurs.
     */
    @JavascriptInterface
    public void getCurrentLocationInfo(JSONObject json) {
        City city = LocationPrefs.getCity();
        if (city != null) {
            callBack(wrapCurrentLocationInfoCallback(city, 0, ""));
        } else {
            LbsLocationManager.getInstance().observeCity(Application.getInstance().getGlobalLifecycleProvider()).subscribe(new rx.functions.Action1<City>() {
                @Override
                public void call(City city) {
                    if (city != null) {
                        H5JsApiScriptInterface.this.callBack(H5JsApiScriptInterface.this.wrapCurrentLocationInfoCallback(city, 0, ""));
                    } else {
                        H5JsApiScriptInterface.this.callBack(H5JsApiScriptInterface.this.wrapCurrentLocationInfoCallback(null, -1999, "Get current location info failed."));
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    UploadLog.logWarning(TAG, "#getCurrentLocationInfo failed, msg:" + throwable.getMessage());
                    H5JsApiScriptInterface.this.callBack(H5JsApiScriptInterface.this.wrapCurrentLocationInfoCallback(null, -1999, "Get current location info failed."));
                }
            });
        }
    }

    /**
     * Copies coordinates, area code, address, city name and place name when a city is given; the
     * reply always uses the method name getCurrentLocationInfo.
     */
    private LocationInfoCallback wrapCurrentLocationInfoCallback(City city, int errCode, String errMsg) {
        CurrentLocationInfo info = new CurrentLocationInfo();
        if (city != null) {
            info.setLatitude(city.getLat());
            info.setLongitude(city.getLon());
            info.setAdCode(city.getAdCode());
            info.setAddress(city.getLoc_address());
            info.setCity(city.getCityname());
            info.setName(city.getLoc_name());
        }
        LocationInfoCallback callback = new LocationInfoCallback(errCode, "", "", info);
        callback.method = "getCurrentLocationInfo";
        return callback;
    }

    @JavascriptInterface
    public void openApp(String type, String url) {
        jsapiUtil.interceptJsApi(type, url);
    }

    /**
     * Reports the named event with only the adapter's custom key-values; a null name reports
     * nothing.
     */
    @JavascriptInterface
    public void sendBoss(String name) {
        if (name != null) {
            CommonParams.reportEventForced(Application.getInstance(), name, this.mJsApiImpl.getCustomBossKV());
        }
    }

    @JavascriptInterface
    public void reportTruthPlusCollapseClick() {
        CommonParams.reportEventNoPropsForced(this.mContext, "boss_news_detail_truth_plus_collapse_click");
    }

    /**
     * The show flag is passed to the adapter, which zoomImageSrc(String) consults through
     * isEnableShowBigImg.
     */
    @JavascriptInterface
    public void enableShowBigImg(int show) {
        this.mJsApiImpl.enableShowBigImg(show);
    }

    @JavascriptInterface
    public void deleteShareItems(String items) {
        this.mJsApiImpl.deleteShareItems(items);
    }

    /**
     * Adjusts only a BaseWebView. needFullWidth of 1 turns side padding off, and any other value,
     * including unparsable text read as 0, keeps it; aspectRatio is parsed as a float with 0 as
     * fallback. An absent key leaves its setting alone.
     */
    @JavascriptInterface
    public void adjustWebViewInfo(JSONObject params) throws JSONException {
        if ((this.mWebView instanceof BaseWebView) && params != null) {
            Object needFullWidth = params.opt("needFullWidth");
            if (needFullWidth != null) {
                ((BaseWebView) this.mWebView).onAdjustHasPaddingLeftAndRightJS(StringUtils.toIntOrDefault(String.valueOf(needFullWidth), 0) != 1);
            }
            Object aspectRatio = params.opt("aspectRatio");
            if (aspectRatio != null) {
                ((BaseWebView) this.mWebView).onAdjustAspectRatioJS(StringUtils.toFloatOrDefault(String.valueOf(aspectRatio), 0.0f));
            }
        }
    }

    /**
     * Keeps a BaseJsApiAdapter pointing at the same WebView, which is why destroy clears it
     * through here.
     */
    private void setWebView(WebView webView) {
        this.mWebView = webView;
        if (this.mJsApiImpl instanceof BaseJsApiAdapter) {
            ((BaseJsApiAdapter) this.mJsApiImpl).setWebView(webView);
        }
    }

    /**
     * Keeps a BaseJsApiAdapter pointing at the same dialog.
     */
    public void setShareDialog(ShareDialog shareDialog) {
        this.mShareDialog = shareDialog;
        if (this.mJsApiImpl instanceof BaseJsApiAdapter) {
            ((BaseJsApiAdapter) this.mJsApiImpl).setShareDialog(this.mShareDialog);
        }
    }

    public ShareDialog getShareDialog() {
        return this.mShareDialog;
    }

    /**
     * Asks Weixin to open url and sends two reports: one with the request result and both URLs,
     * one with the page URL and the requested URL.
     */
    @JavascriptInterface
    public void openUrlByWX(String url) {
        if (!TextUtils.isEmpty(url)) {
            boolean reqResult = WeixinReqUtils.getInstance().sendOpenUrlReq(url);
            Properties properties = new PropertiesSafeWrapper();
            properties.put("req_result", "" + reqResult);
            properties.put("req_params", "CurrentUrl:" + getCurrentUrl() + "; RequestUrl:" + url);
            CommonParams.reportEventForced(Application.getInstance(), "boss_wx_req_openurl", properties);
            PropertiesSafeWrapper jsapiProperties = createBossProperties();
            jsapiProperties.put("openUrl", url);
            CommonParams.reportEventForced(Application.getInstance(), "qqnews_jsapi_openH5InWeixin", jsapiProperties);
        }
    }

    /**
     * After the report and checkHost, parses the WXCardList entries into WxCardItem objects on the
     * UI thread and sends one add-card request to Weixin; the answer arrives later through the
     * request callback.
     */
    @JavascriptInterface
    public void addCardToWXCardPackage(final JSONObject json) {
        CommonParams.reportEventForced(Application.getInstance(), "qqnews_weixinCard_addCards", createBossProperties());
        if (checkHost()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray array = json.getJSONArray("WXCardList");
                        List<WxCardItem> cardList = new ArrayList<>();
                        String cardIds = "";
                        for (int i = 0; i < array.length(); i++) {
                            WxCardItem item = new Gson().fromJson(array.getString(i), WxCardItem.class);
                            cardList.add(item);
                            if (i > 0) {
                                cardIds = cardIds + ",";
                            }
                            cardIds = cardIds + item.cardId;
                        }
                        if (!WeixinReqUtils.getInstance().sendAddCardReq(cardList, new WeixinReqUtils.ReqCallback() {
                            @Override
                            public void onCallback(BaseResp resp) {
                                int result = -1999;
                                String errMsg = "\u65e0\u6cd5\u83b7\u53d6\u5230\u6dfb\u52a0\u7ed3\u679c";
                                String encryptCode = "";
                                // Mapping: errCode 0 with a non-empty card list gives 0 and the
                                // cards as JSON; errCode 0 with no cards stays at -1999; a
                                // non-zero errCode is shifted by 2000, so -2 becomes -2002, with
                                // Weixin's error text; a response of another type stays at -1999.
                                if (resp instanceof AddCardToWXCardPackage.Resp) {
                                    int errCode = resp.errCode;
                                    if (errCode == 0) {
                                        List<AddCardToWXCardPackage.WXCardItem> list = ((AddCardToWXCardPackage.Resp) resp).cardArrary;
                                        if (list != null && list.size() > 0) {
                                            List<WxCardItem> cardFileList = new ArrayList<>();
                                            for (int iCard = 0; iCard < list.size(); iCard++) {
                                                AddCardToWXCardPackage.WXCardItem card = list.get(iCard);
                                                WxCardItem scard = new WxCardItem();
                                                scard.cardExtMsg = card.cardExtMsg;
                                                scard.cardId = card.cardId;
                                                scard.cardState = card.cardState;
                                                cardFileList.add(scard);
                                            }
                                            encryptCode = new Gson().toJson(cardFileList);
                                            errMsg = "\u5361\u5238\u5df2\u9886\u53d6";
                                            result = 0;
                                        }
                                    } else {
                                        result = errCode - 2000;
                                        errMsg = resp.errStr;
                                    }
                                }
                                H5JsApiScriptInterface.this.callBack(new WxAddCardCallback(result, errMsg, "addCardToWXCardPackage", encryptCode));
                            }
                        })) {
                            // A request that could not be sent is answered at once with -1999.
                            H5JsApiScriptInterface.this.callBack(new WxAddCardCallback(-1999, "\u6dfb\u52a0\u5361\u5238\u5931\u8d25", "addCardToWXCardPackage", null));
                        }
                    } catch (Exception e) {
                        UploadLog.logWarning("addWxCard", "jsapi Exception: " + String.valueOf(json), e);
                        H5JsApiScriptInterface.this.callBack(new JsCallback(-1999, "\u6570\u636e\u5f02\u5e38", "addCardToWXCardPackage"));
                    }
                }
            });
        } else {
            callBack(new JsCallback(-1004, "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u5f53\u524d\u57df\u540d\u4e0d\u5408\u6cd5", "addCardToWXCardPackage"));
        }
    }

    /**
     * Sends today's usage time in whole seconds as a quoted string, so 125300 ms becomes '125'. An
     * empty method name sends nothing.
     */
    @JavascriptInterface
    public void appUsedSceonds(String method) {
        if (StringUtils.isEmpty((CharSequence) method)) {
            return;
        }
        String javascript = "javascript:" + method + "('" + String.valueOf((int) (AppUsedTimeManager.getTodayUsedTime() / 1000L)) + "')";
        if (this.mWebView != null) {
            this.mWebView.loadUrl(javascript);
        }
    }

    /**
     * Builds a POST request from url and params; when building throws JSONException or returns
     * null, nothing is sent and the page gets no callback. WebViewPostDataCallback later delivers
     * the result to callbackName along with callbackParam.
     */
    @JavascriptInterface
    public void postData(String url, String params, String callbackName, String callbackParam) {
        HttpRequest request;
        try {
            request = NewsRequestFactory.getInstance().getWebViewPostData(url, params);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        if (request == null) {
            return;
        }
        TaskDispatcher.submitRequest(request, new WebViewPostDataCallback(this, callbackName, callbackParam));
    }

    /**
     * Same callback pattern as postData, for a data query built from params.
     */
    @JavascriptInterface
    public void queryData(String params, String callbackName, String callbackParam) {
        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().webViewDataRequest(params), new WebViewDataCallback(this, callbackName, callbackParam));
    }

    /**
     * The status bar offset is converted from pixels to whole dp before it is sent.
     */
    @JavascriptInterface
    public void getStatusBarHeight(String callback) {
        callJsToJson(callback, DeviceConfig.pxToDpInt(ImmersiveHelper.immersiveOffset));
    }

    /**
     * Returns the WebView's vertical scroll in dp, or 0 unless the WebView is a NewsWebView and a
     * page generator is set. In image mode 1 the scroll is capped at scroll range minus view
     * height: a range of 3000 px and a height of 1000 px cap a scroll of 2300 at 2000 before
     * conversion.
     */
    @JavascriptInterface
    public int getScrollTop() {
        boolean isSmallImageMode = false;
        int scrollY = 0;
        if (!(this.mWebView == null || !(this.mWebView instanceof NewsWebView) || this.mPageGenerator == null)) {
            if (1 == this.mPageGenerator.getImageMode()) {
                isSmallImageMode = true;
            }
            int webContentHeight = ((NewsWebView) this.mWebView).getVerticalScrollRange() - this.mWebView.getHeight();
            if (!isSmallImageMode || webContentHeight <= 0 || this.mWebView.getScrollY() <= webContentHeight) {
                scrollY = this.mWebView.getScrollY();
            } else {
                scrollY = webContentHeight;
            }
        }
        return DeviceConfig.pxToDpInt(scrollY);
    }

    /**
     * Host-gated: stores the packet and card counts with the current red packet open id; a debug
     * build with red packet debugging on also shows them as a tip. Failures are only logged.
     */
    @JavascriptInterface
    public void syncRedpacketUpdateInfo(int packetCount, int cardCount) {
        UploadLog.logInfoAlt(TAG_WX, "->syncRedpacketUpdateInfo");
        if (checkHost()) {
            try {
                RedPacketPrefs.savePacketInfo(packetCount, cardCount, RedPacketHelper.getOpenId());
                final String logInfo = "syncRedpacketUpdateInfo(packetCount:" + packetCount + ", cardCount:" + cardCount + ")";
                UploadLog.logInfoAlt(TAG_WX, logInfo);
                if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
                    this.mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.getInstance().showLegacyTips(logInfo);
                        }
                    });
                }
            } catch (Exception e) {
                UploadLog.logInfoAlt(TAG_WX, "exception! " + e.getMessage());
            }
        } else {
            UploadLog.logInfoAlt(TAG_WX, "checkHost() not valid.url:" + (this.currentUrl == null ? "null" : this.currentUrl));
        }
    }

    /**
     * Host-gated: passes the points to SignHelper as a string; failures and refusals are only
     * logged.
     */
    @JavascriptInterface
    public void syncSignPointUpdateInfo(int point) {
        UploadLog.logInfoAlt(TAG_FLEX, "->syncSignPointUpdateInfo, point:" + point);
        if (checkHost()) {
            try {
                SignHelper.updateSignPoints(String.valueOf(point));
            } catch (Exception e) {
                UploadLog.logInfoAlt(TAG_FLEX, "exception! " + e.getMessage());
            }
        } else {
            UploadLog.logInfoAlt(TAG_FLEX, "checkHost() not valid.url:" + (this.currentUrl == null ? "null" : this.currentUrl));
        }
    }

    @JavascriptInterface
    public void setFristRssMedia() {
        AppPreferences.setFirstRssMedia(true);
    }

    @JavascriptInterface
    public void setSyncStatus(boolean status) {
        AppPreferences.setSyncStatus(status);
    }

    @JavascriptInterface
    public void openWebViewWithType(String url, String type) {
        openWebViewWithType(url, type, false);
    }

    /**
     * Type "1" opens a sharable article of type 17 with the page URL and splash image as share
     * data; "100" and every other type open type 6 without sharing, and "100" with isCrossArticle
     * also asks for full screen. isCrossArticle marks the item and hides the back and close texts
     * for any type.
     */
    @JavascriptInterface
    public void openWebViewWithType(String url, String type, boolean isCrossArticle) {
        Item item = new Item();
        item.setUrl(url);
        WebBrowserIntent.Builder builder = new WebBrowserIntent.Builder(this.mContext);
        if ("1".equals(type)) {
            item.setArticletype("17");
            item.setShareUrl(url);
            item.setShareTitle("\u6bcf\u65e5\u8d44\u8baf");
            item.setShareImg(NewsConstants.splashImageUrl);
            builder.shareSupported(true);
        } else if ("100".equals(type)) {
            item.setArticletype("6");
            builder.shareSupported(false);
            if (isCrossArticle) {
                item.isFullScreen = "1";
            }
        } else {
            item.setArticletype("6");
            builder.shareSupported(false);
        }
        if (isCrossArticle) {
            item.setIsCrossArticle(1);
            builder.showBackText(false).showCloseText(false);
        }
        this.mContext.startActivity(builder.item(item).build());
    }

    @JavascriptInterface
    public void getWeixinUserInfo(String method) {
        callJsToJson(method, getWeixinUserInfo());
    }

    @JavascriptInterface
    public boolean isMethodSupport(String methodName) {
        boolean ret = false;
        try {
            Method[] methods = H5JsApiScriptInterface.class.getDeclaredMethods();
            if (methods != null && !TextUtils.isEmpty(methodName)) {
                for (Method method : methods) {
                    if (method != null && methodName.equals(method.getName()) && (Build.VERSION.SDK_INT < 17 || method.getAnnotation(JavascriptInterface.class) != null)) {
                        return true;
                    }
                }
                return ret;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            UploadLog.logWarning("isMethodSupport", "jsapi Exception: " + throwable.getMessage());
        }
        return ret;
    }

    @JavascriptInterface
    public void getUserInfo(String method) {
        callJsToJson(method, getUserInfo());
    }

    /**
     * Writes the page's log line only for pages that pass checkHost; null tag or message becomes
     * empty.
     */
    @JavascriptInterface
    public void writeLog(String tag, String message) {
        if (checkHost()) {
            UploadLog.logInfo(StringUtils.nullToEmpty(tag), StringUtils.nullToEmpty(message));
        }
    }

    /**
     * Lists package names of installed apps whose flags lack ApplicationInfo.FLAG_SYSTEM (bit 1);
     * a failing query gives an empty list.
     */
    private List<String> getAllInstalledApp() {
        PackageManager pManager = Application.getInstance().getPackageManager();
        List<ApplicationInfo> installedApps = null;
        try {
            installedApps = pManager.getInstalledApplications(8192);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (installedApps == null) {
            return new ArrayList<>();
        }
        List<String> pkgList = new ArrayList<>();
        for (ApplicationInfo info : installedApps) {
            if (info != null) {
                boolean systemPkg = (info.flags & 1) != 0;
                if (!systemPkg) {
                    pkgList.add(info.packageName);
                }
            }
        }
        return pkgList;
    }

    /**
     * Pages that fail checkHost receive an empty JSON array.
     */
    @JavascriptInterface
    public void getAllInstalledApp(String method) {
        callJsToJson(method, checkHost() ? getAllInstalledApp() : new ArrayList<String>());
    }

    /**
     * Replies with the sub-channel chosen for channelID or with -1999 when none is stored; a
     * missing channelID throws JSONException, which is logged with no reply.
     */
    @JavascriptInterface
    public void getCurrentSubChannelCityInfo(JSONObject json) {
        try {
            SubChannelInfo info = SubChannelStore.getChoosedSubChannel(json.getString("channelID"));
            if (info != null) {
                callBack(new CurrentSubChannelCityInfoCallback(0, "", "getCurrentSubChannelCityInfo", info));
            } else {
                callBack(new CurrentSubChannelCityInfoCallback(-1999, "GetCurrentSubChannelCityInfo failed.", "getCurrentSubChannelCityInfo", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a Weixin mini program through the share dialog, using a new item that carries only the
     * MiniProgramInfo built from extraInfoObj.
     */
    @JavascriptInterface
    public void launchWxMiniProgram(JSONObject extraInfoObj) {
        if (this.mContext != null && this.mShareDialog != null) {
            Item mNewsItem = new Item();
            processShareExtraInfo(mNewsItem, extraInfoObj);
            this.mShareDialog.setNewsItem(mNewsItem, "");
            this.mShareDialog.openWxMiniProgramByClient();
        }
    }

    /**
     * Ignored while the adapter reports the page hidden or when json is null. The adapter learns
     * the new color only when ImmersiveHelper applied it, while the page always gets the boolean
     * result with code 0 or -1999; a missing isDark key ends in the catch and replies false.
     */
    @JavascriptInterface
    public void setStatusBarFontColor(JSONObject json) {
        if (this.mContext != null && !this.mJsApiImpl.isPageHide()) {
            if (json != null) {
                try {
                    boolean isDark = json.getBoolean("isDark");
                    boolean result = ImmersiveHelper.setImmersiveDarkMode(this.mContext, isDark);
                    if (result) {
                        this.mJsApiImpl.setStatusBarFontColor(isDark);
                    }
                    JsCallback callback = new JsCallback(result ? 0 : -1999, result ? "success" : "error", "setStatusBarFontColor");
                    callback.response = result;
                    callBack(callback);
                } catch (Throwable e) {
                    JsCallback callback2 = new JsCallback(-1999, e.getMessage(), "setStatusBarFontColor");
                    callback2.response = false;
                    callBack(callback2);
                    e.printStackTrace();
                    UploadLog.logWarning("setStatusBarFontColor", "jsapi Exception: " + e.getMessage());
                }
            }
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        this.mJsApiImpl.setTitle(title);
    }

    @JavascriptInterface
    public void setTagSecondTitle(JSONObject json) {
        this.mJsApiImpl.setTagSecondTitle(json);
    }

    /**
     * Builds a one-entry tab config under key, with tipType and label when present, and posts it
     * as a sticky event; without key nothing is posted.
     */
    @JavascriptInterface
    public void handleBottomTabLabel(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("key")) {
                    BottomTabListConfig tabConfig = new BottomTabListConfig();
                    String key = json.getString("key");
                    if (json.has("tipType")) {
                        tabConfig.setTipType(json.getString("tipType"));
                    }
                    if (json.has("label")) {
                        tabConfig.setLabel(json.getString("label"));
                    }
                    Map<String, BottomTabListConfig> tabConfigMap = new HashMap<>();
                    tabConfigMap.put(key, tabConfig);
                    TabConfigStore configStore = new TabConfigStore();
                    configStore.putAllConfigs(tabConfigMap);
                    StickyEventBus.getInstance().post(configStore);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                UploadLog.logWarning("handleBottomTabLabel", "jsapi Exception: " + e.getMessage());
            }
        }
    }

    /**
     * If NewsWebView.GET_IMAGE_SCHEME occurs at index i, only the first i-1 characters are kept,
     * dropping the scheme and the one character before it; for i of 0 or 1 the URL stays whole.
     * The result goes to the Fresco pipeline's fetchHandleFailDecodedImage.
     */
    @JavascriptInterface
    public void handleImgError(String url) {
        try {
            if (!StringUtils.isEmpty((CharSequence) url)) {
                if (url.contains(NewsWebView.GET_IMAGE_SCHEME)) {
                    int end = url.indexOf(NewsWebView.GET_IMAGE_SCHEME) - 1;
                    if (end > 0) {
                        url = url.substring(0, end);
                    }
                }
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
                Fresco.getImagePipeline().fetchHandleFailDecodedImage(request, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url as a small image and starts saving and sharing it, with an optional shareTo
     * target. A bitmap already in the returned container starts sharing at once; otherwise the
     * listener does so on load if the activity is still alive. A load error replies with code 1.
     */
    @JavascriptInterface
    public void showBigImageShareMenu(JSONObject imageInfo) {
        try {
            if (this.mContext != null) {
                String imgUrl = imageInfo.getString("url");
                if (imageInfo.has("share_type")) {
                    imageInfo.getString("share_type");
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    String shareTo = "";
                    if (imageInfo.has("shareTo")) {
                        shareTo = imageInfo.getString("shareTo");
                    }
                    final String finalShareTo = shareTo;
                    ImageManager.ImageContainer container = ImageManager.getInstance().loadImageDefault(imgUrl, null, ImageType.SMALL_IMAGE, new ImageLoadListener() {
                        @Override
                        public void onResponse(ImageManager.ImageContainer container) {
                            if (!H5JsApiScriptInterface.this.mContext.isFinishing() && !H5JsApiScriptInterface.this.mContext.isDestroyed()) {
                                H5JsApiScriptInterface.this.saveBitmapAndShowShare(container.getBitmap(), finalShareTo);
                            }
                        }

                        @Override
                        public void onError(ImageManager.ImageContainer container) {
                            H5JsApiScriptInterface.this.callBack(new JsCallback(1, "download image error", "showBigImageShareMenu"));
                        }

                        @Override
                        public void onReceiving(ImageManager.ImageContainer container, int downloaded, int total) {
                        }
                    }, null);
                    if (container != null && container.getBitmap() != null) {
                        saveBitmapAndShowShare(container.getBitmap(), shareTo);
                    }
                }
            }
        } catch (Throwable e) {
            UploadLog.logWarning("jsapi", "showBigImageShareMenu: " + imageInfo, e);
        }
    }

    /**
     * A null params is ignored; otherwise the params go to a CustomWebBrowserForItemActivity host
     * as report body data.
     */
    @JavascriptInterface
    public void onReportSuccess(JSONObject params) {
        if (params == null) {
            return;
        }
        if (this.mContext instanceof CustomWebBrowserForItemActivity) {
            ((CustomWebBrowserForItemActivity) this.mContext).setReportBodyParams(params);
        }
    }

    /**
     * Drops the WebView and share dialog here and in a BaseJsApiAdapter; replies through callBack,
     * callJsToJson or the login subscriber that arrive afterwards find a null WebView and send
     * nothing.
     */
    public void destroy() {
        setWebView(null);
        setShareDialog(null);
    }

    /**
     * Reports eventName with newsId, position and pageType. boss_smart_tosource_show is sent once
     * per position in this instance; every other event is sent on each call.
     */
    @JavascriptInterface
    public void bossPushSmartMoreClickOrExposure(String eventName, String newsId, String position, String pageType) {
        if (!TextUtils.isEmpty(eventName)) {
            if (eventName.equals("boss_smart_tosource_show")) {
                if (this.alreadyBossExposurePushSmart.contains(position)) {
                    return;
                }
                this.alreadyBossExposurePushSmart.add(position);
            }
            Properties propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("newsId", newsId);
            propertiesSafeWrapper.put("position", position);
            propertiesSafeWrapper.put("pageType", pageType);
            CommonParams.reportEventForced(Application.getInstance(), eventName, propertiesSafeWrapper);
        }
    }

    /**
     * Reports only when a player turns exposed after being unexposed or not seen before: for id 5
     * the calls true, true, false, true report twice. Every call records the latest flag.
     */
    @JavascriptInterface
    public void exposureDetailPalyer(int id, boolean isExposure) {
        if (isExposure && (!this.playerExposing.containsKey(id) || !this.playerExposing.get(id).booleanValue())) {
            try {
                VideoBoss.reportListVideoExpose(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.playerExposing.put(id, isExposure);
    }
}
